/*
 * Gives typed, direct access to the views of the music-list layout, so callers need no repeated
 * lookups. inflate builds R.layout.fragment_music_list, adds it to a parent if asked, and hands
 * the root to bind; bind can also be called on its own for a root inflated elsewhere. bind finds
 * each required child by ID in a fixed order and calls the private constructor only when all of
 * them were found, so every public field of a built instance is non-null. The first lookup that
 * fails ends the search with a NullPointerException naming that ID.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.prisario.videoeditor.view.seekbar.AZSideBar;
import com.prisario.videoeditor.view.waveAudio.WaveAudioView;

import media.moviestudio.video.maker.R;

/**
 * Instances only hold views: every field is final, set once by the constructor, and no method
 * changes it.
 */
public final class FragmentMusicListBinding implements ViewBinding {
  /**
   * Outermost view of the layout, returned by getRoot; it is a FrameLayout because bind casts the
   * root it receives to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final View background;

  @NonNull
  public final AppCompatImageView btnEndTimeAdd;

  @NonNull
  public final AppCompatImageView btnEndTimeReduce;

  @NonNull
  public final AppCompatImageView btnMusicPlay;

  @NonNull
  public final AppCompatImageView btnMusicSearch;

  @NonNull
  public final AppCompatImageView btnMusicSearchClose;

  @NonNull
  public final AppCompatImageView btnStartTimeAdd;

  @NonNull
  public final AppCompatImageView btnStartTimeReduce;

  @NonNull
  public final CollapsingToolbarLayout collapsingtoolbar;

  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final AppCompatImageView icFolder;

  @NonNull
  public final AppCompatImageView ivFavorite;

  @NonNull
  public final ShapeableImageView ivMusicBg;

  @NonNull
  public final AppCompatImageView ivNoMusic;

  @NonNull
  public final TextView ivUse;

  @NonNull
  public final ConstraintLayout layoutSearch;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llOpenFolder;

  @NonNull
  public final RecyclerView musicRecyclerview;

  /**
   * A ConstraintLayout Group rather than a visible widget; visibility set on it is applied to the
   * views it references.
   */
  @NonNull
  public final Group playSpace;

  @NonNull
  public final AppCompatImageView searchIcon;

  @NonNull
  public final FrameLayout seekControl;

  @NonNull
  public final AZSideBar sidebar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvFolder;

  @NonNull
  public final TextView tvMusicDuration;

  @NonNull
  public final TextView tvMusicName;

  @NonNull
  public final TextView tvPlayCurrent;

  @NonNull
  public final TextView tvSelectTime;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView txtDialog;

  @NonNull
  public final WaveAudioView waveAudio;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, so bind is the only way to build an instance and every argument has already passed
   * its null check; the parameter order must match the argument order in bind's single constructor
   * call.
   */
  private FragmentMusicListBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull View background, @NonNull AppCompatImageView btnEndTimeAdd,
      @NonNull AppCompatImageView btnEndTimeReduce, @NonNull AppCompatImageView btnMusicPlay,
      @NonNull AppCompatImageView btnMusicSearch, @NonNull AppCompatImageView btnMusicSearchClose,
      @NonNull AppCompatImageView btnStartTimeAdd, @NonNull AppCompatImageView btnStartTimeReduce,
      @NonNull CollapsingToolbarLayout collapsingtoolbar, @NonNull ConstraintLayout constraintRoot,
      @NonNull CoordinatorLayout coordinator, @NonNull TextView emptyView,
      @NonNull AppCompatEditText etSearch, @NonNull AppCompatImageView icFolder,
      @NonNull AppCompatImageView ivFavorite, @NonNull ShapeableImageView ivMusicBg,
      @NonNull AppCompatImageView ivNoMusic, @NonNull TextView ivUse,
      @NonNull ConstraintLayout layoutSearch, @NonNull View line, @NonNull LinearLayout llOpenFolder,
      @NonNull RecyclerView musicRecyclerview, @NonNull Group playSpace,
      @NonNull AppCompatImageView searchIcon, @NonNull FrameLayout seekControl,
      @NonNull AZSideBar sidebar, @NonNull Toolbar toolbar, @NonNull TextView tvEndTime,
      @NonNull TextView tvFolder, @NonNull TextView tvMusicDuration, @NonNull TextView tvMusicName,
      @NonNull TextView tvPlayCurrent, @NonNull TextView tvSelectTime,
      @NonNull TextView tvStartTime, @NonNull TextView txtDialog, @NonNull WaveAudioView waveAudio,
      @NonNull ProgressBar progressBar) {
    // Stores the same view objects that bind found, so changes made through a field show directly
    // on screen.
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.background = background;
    this.btnEndTimeAdd = btnEndTimeAdd;
    this.btnEndTimeReduce = btnEndTimeReduce;
    this.btnMusicPlay = btnMusicPlay;
    this.btnMusicSearch = btnMusicSearch;
    this.btnMusicSearchClose = btnMusicSearchClose;
    this.btnStartTimeAdd = btnStartTimeAdd;
    this.btnStartTimeReduce = btnStartTimeReduce;
    this.collapsingtoolbar = collapsingtoolbar;
    this.constraintRoot = constraintRoot;
    this.coordinator = coordinator;
    this.emptyView = emptyView;
    this.etSearch = etSearch;
    this.icFolder = icFolder;
    this.ivFavorite = ivFavorite;
    this.ivMusicBg = ivMusicBg;
    this.ivNoMusic = ivNoMusic;
    this.ivUse = ivUse;
    this.layoutSearch = layoutSearch;
    this.line = line;
    this.llOpenFolder = llOpenFolder;
    this.musicRecyclerview = musicRecyclerview;
    this.playSpace = playSpace;
    this.searchIcon = searchIcon;
    this.seekControl = seekControl;
    this.sidebar = sidebar;
    this.toolbar = toolbar;
    this.tvEndTime = tvEndTime;
    this.tvFolder = tvFolder;
    this.tvMusicDuration = tvMusicDuration;
    this.tvMusicName = tvMusicName;
    this.tvPlayCurrent = tvPlayCurrent;
    this.tvSelectTime = tvSelectTime;
    this.tvStartTime = tvStartTime;
    this.txtDialog = txtDialog;
    this.waveAudio = waveAudio;
    this.progressBar = progressBar;
  }

  /**
   * Returns the root stored at construction; every other field is a descendant of it, because bind
   * searched only inside this view.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; with a null parent the inflater cannot build layout
   * params for the root, so the caller must supply them when it adds the view.
   */
  @NonNull
  public static FragmentMusicListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because addView is
   * called on it directly.
   */
  @NonNull
  public static FragmentMusicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true; parent is still
    // passed so the root gets layout params that fit it, and the addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_music_list, parent, false);
    if (attachToParent) {
      // addView uses the layout params produced during inflation; the root has no parent yet,
      // because inflation did not attach it.
      parent.addView(root);
    }
    // Binding always runs on the new root, so the returned fields come from this layout and not
    // from other children of parent.
    return bind(root);
  }

  /**
   * Binds a root that already holds the music-list views. With several views absent, only the
   * first in this order is reported: if btn_music_play and tv_end_time are both absent, the error
   * names btn_music_play.
   */
  @NonNull
  public static FragmentMusicListBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block, so its last value can still be read after a break.
    int id;
    // Labeled block used as a jump target: every failed check breaks out of it, and its only
    // normal exit is the return at its end, so the statements after the block run only on failure.
    missingId: {
      id = R.id.app_bar_layout;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when no view has the ID; the result type is inferred from the variable, so a view
      // with this ID but another class causes a ClassCastException here instead of taking the null
      // path.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      // Every check follows this pattern: id is set before the lookup, so a break leaves the
      // failing ID in place for the error message.
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.btn_end_time_add;
      AppCompatImageView btnEndTimeAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnEndTimeAdd == null) {
        break missingId;
      }

      id = R.id.btn_end_time_reduce;
      AppCompatImageView btnEndTimeReduce = ViewBindings.findChildViewById(rootView, id);
      if (btnEndTimeReduce == null) {
        break missingId;
      }

      id = R.id.btn_music_play;
      AppCompatImageView btnMusicPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnMusicPlay == null) {
        break missingId;
      }

      id = R.id.btn_music_search;
      AppCompatImageView btnMusicSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnMusicSearch == null) {
        break missingId;
      }

      id = R.id.btn_music_search_close;
      AppCompatImageView btnMusicSearchClose = ViewBindings.findChildViewById(rootView, id);
      if (btnMusicSearchClose == null) {
        break missingId;
      }

      id = R.id.btn_start_time_add;
      AppCompatImageView btnStartTimeAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnStartTimeAdd == null) {
        break missingId;
      }

      id = R.id.btn_start_time_reduce;
      AppCompatImageView btnStartTimeReduce = ViewBindings.findChildViewById(rootView, id);
      if (btnStartTimeReduce == null) {
        break missingId;
      }

      id = R.id.collapsingtoolbar;
      CollapsingToolbarLayout collapsingtoolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingtoolbar == null) {
        break missingId;
      }

      id = R.id.constraint_root;
      ConstraintLayout constraintRoot = ViewBindings.findChildViewById(rootView, id);
      if (constraintRoot == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.et_search;
      AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ic_folder;
      AppCompatImageView icFolder = ViewBindings.findChildViewById(rootView, id);
      if (icFolder == null) {
        break missingId;
      }

      id = R.id.iv_favorite;
      AppCompatImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.iv_music_bg;
      ShapeableImageView ivMusicBg = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicBg == null) {
        break missingId;
      }

      id = R.id.iv_no_music;
      AppCompatImageView ivNoMusic = ViewBindings.findChildViewById(rootView, id);
      if (ivNoMusic == null) {
        break missingId;
      }

      // Looked up as a TextView; the declared type, not the field name, decides the cast.
      id = R.id.iv_use;
      TextView ivUse = ViewBindings.findChildViewById(rootView, id);
      if (ivUse == null) {
        break missingId;
      }

      id = R.id.layout_search;
      ConstraintLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_open_folder;
      LinearLayout llOpenFolder = ViewBindings.findChildViewById(rootView, id);
      if (llOpenFolder == null) {
        break missingId;
      }

      id = R.id.music_recyclerview;
      RecyclerView musicRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (musicRecyclerview == null) {
        break missingId;
      }

      id = R.id.play_space;
      // The Group is looked up like any other child, because it is itself a View in the layout
      // tree.
      Group playSpace = ViewBindings.findChildViewById(rootView, id);
      if (playSpace == null) {
        break missingId;
      }

      id = R.id.search_icon;
      AppCompatImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.seek_control;
      FrameLayout seekControl = ViewBindings.findChildViewById(rootView, id);
      if (seekControl == null) {
        break missingId;
      }

      id = R.id.sidebar;
      AZSideBar sidebar = ViewBindings.findChildViewById(rootView, id);
      if (sidebar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_folder;
      TextView tvFolder = ViewBindings.findChildViewById(rootView, id);
      if (tvFolder == null) {
        break missingId;
      }

      id = R.id.tv_music_duration;
      TextView tvMusicDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicDuration == null) {
        break missingId;
      }

      id = R.id.tv_music_name;
      TextView tvMusicName = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicName == null) {
        break missingId;
      }

      id = R.id.tv_play_current;
      TextView tvPlayCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayCurrent == null) {
        break missingId;
      }

      id = R.id.tv_select_time;
      TextView tvSelectTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTime == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.txt_dialog;
      TextView txtDialog = ViewBindings.findChildViewById(rootView, id);
      if (txtDialog == null) {
        break missingId;
      }

      id = R.id.wave_audio;
      WaveAudioView waveAudio = ViewBindings.findChildViewById(rootView, id);
      if (waveAudio == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // Last lookup; reaching the return below means every required child was found.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Casts the root itself: only a FrameLayout root is accepted, and any other root type fails
      // with a ClassCastException here, after all child checks have passed. The arguments follow
      // the constructor's parameter order.
      return new FragmentMusicListBinding((FrameLayout) rootView, appBarLayout, background,
          btnEndTimeAdd, btnEndTimeReduce, btnMusicPlay, btnMusicSearch, btnMusicSearchClose,
          btnStartTimeAdd, btnStartTimeReduce, collapsingtoolbar, constraintRoot, coordinator,
          emptyView, etSearch, icFolder, ivFavorite, ivMusicBg, ivNoMusic, ivUse, layoutSearch,
          line, llOpenFolder, musicRecyclerview, playSpace, searchIcon, seekControl, sidebar,
          toolbar, tvEndTime, tvFolder, tvMusicDuration, tvMusicName, tvPlayCurrent, tvSelectTime,
          tvStartTime, txtDialog, waveAudio, progressBar);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its full resource
    // name (package, type and entry), so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, so callers never receive a binding with an
    // absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the activity_edit_music layout so callers can reach each
 * widget without repeated id lookups. An instance comes from one of the two inflate methods, which
 * inflate the layout and can attach it to a parent, or from bind on a root that is already
 * inflated. Both paths end in bind, which finds every required child by id and hands them to the
 * private constructor. The root must be a LinearLayout, and rootContainer holds that same root. If
 * any child is absent, bind throws instead of returning a binding with null fields.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.prisario.videoeditor.view.ToastDisableTabLayout;
import com.prisario.videoeditor.view.waveAudio.WaveAudioView;

import media.moviestudio.video.maker.R;

/**
 * Every view field is final and set once by the constructor, so a binding never changes which
 * views it points at after bind returns.
 */
public final class ActivityEditMusicBinding implements ViewBinding {

  /**
   * Kept private and exposed only through getRoot; it is the same object as rootContainer.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Space actionBarMarginTop;

  @NonNull
  public final AppCompatImageView btnEndTimeAdd;

  @NonNull
  public final AppCompatImageView btnEndTimeReduce;

  @NonNull
  public final AppCompatImageView btnMusicDelete;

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
  public final AppCompatEditText etSearch;

  @NonNull
  public final AppCompatImageView ivSortMenu;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final LinearLayout llChooseMusic;

  /**
   * Not found by id: bind fills it by casting the root itself, so it is identical to getRoot() and
   * not a separate child.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final ViewPager musicViewpager;

  @NonNull
  public final AppCompatImageView save;

  @NonNull
  public final ToastDisableTabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvEndTime;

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
  public final WaveAudioView waveAudio;

  private ActivityEditMusicBinding(@NonNull LinearLayout rootView,
      @NonNull Space actionBarMarginTop, @NonNull AppCompatImageView btnEndTimeAdd,
      @NonNull AppCompatImageView btnEndTimeReduce, @NonNull AppCompatImageView btnMusicDelete,
      @NonNull AppCompatImageView btnMusicPlay, @NonNull AppCompatImageView btnMusicSearch,
      @NonNull AppCompatImageView btnMusicSearchClose, @NonNull AppCompatImageView btnStartTimeAdd,
      @NonNull AppCompatImageView btnStartTimeReduce, @NonNull AppCompatEditText etSearch,
      @NonNull AppCompatImageView ivSortMenu, @NonNull LinearLayout layoutSearch,
      @NonNull LinearLayout layoutTitle, @NonNull LinearLayout llChooseMusic,
      @NonNull LinearLayout rootContainer, @NonNull ViewPager musicViewpager,
      @NonNull AppCompatImageView save, @NonNull ToastDisableTabLayout tabLayout,
      @NonNull Toolbar toolbar, @NonNull TextView tvEndTime, @NonNull TextView tvMusicDuration,
      @NonNull TextView tvMusicName, @NonNull TextView tvPlayCurrent, @NonNull TextView tvSelectTime,
      @NonNull TextView tvStartTime, @NonNull WaveAudioView waveAudio) {
    this.rootView = rootView;
    this.actionBarMarginTop = actionBarMarginTop;
    this.btnEndTimeAdd = btnEndTimeAdd;
    this.btnEndTimeReduce = btnEndTimeReduce;
    this.btnMusicDelete = btnMusicDelete;
    this.btnMusicPlay = btnMusicPlay;
    this.btnMusicSearch = btnMusicSearch;
    this.btnMusicSearchClose = btnMusicSearchClose;
    this.btnStartTimeAdd = btnStartTimeAdd;
    this.btnStartTimeReduce = btnStartTimeReduce;
    this.etSearch = etSearch;
    this.ivSortMenu = ivSortMenu;
    this.layoutSearch = layoutSearch;
    this.layoutTitle = layoutTitle;
    this.llChooseMusic = llChooseMusic;
    this.rootContainer = rootContainer;
    this.musicViewpager = musicViewpager;
    this.save = save;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tvEndTime = tvEndTime;
    this.tvMusicDuration = tvMusicDuration;
    this.tvMusicName = tvMusicName;
    this.tvPlayCurrent = tvPlayCurrent;
    this.tvSelectTime = tvSelectTime;
    this.tvStartTime = tvStartTime;
    this.waveAudio = waveAudio;
  }

  /**
   * Returns the exact view that bind received, narrowed to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attaching, so the inflated root has no parent to take layout
   * parameters from and the caller must add it to a hierarchy.
   */
  @NonNull
  public static ActivityEditMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater with attachToRoot false, so the root's layout parameters are
   * built for that parent while the attaching is done below by addView. With attachToParent true,
   * parent must not be null or addView throws NullPointerException.
   */
  @NonNull
  public static ActivityEditMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_edit_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is stored in the shared id variable before its lookup, so a break leaves id holding
   * the view that was not found. Lookups run in a fixed order and stop at the first miss: if both
   * btn_music_play and wave_audio are absent, the message names only btn_music_play.
   */
  @NonNull
  public static ActivityEditMusicBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    // Control leaves this block by return when all views are found, or by break to the throw after
    // it.
    missingId: {
      id = R.id.action_bar_margin_top;
      Space actionBarMarginTop = ViewBindings.findChildViewById(rootView, id);
      if (actionBarMarginTop == null) {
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

      id = R.id.btn_music_delete;
      AppCompatImageView btnMusicDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnMusicDelete == null) {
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

      id = R.id.et_search;
      AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_sort_menu;
      AppCompatImageView ivSortMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivSortMenu == null) {
        break missingId;
      }

      id = R.id.layout_search;
      LinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.layout_title;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.ll_choose_music;
      LinearLayout llChooseMusic = ViewBindings.findChildViewById(rootView, id);
      if (llChooseMusic == null) {
        break missingId;
      }

      // No lookup here: the root is cast directly. This runs after the first fourteen lookups
      // succeed, so a root that is not a LinearLayout fails here with ClassCastException. A child
      // missing earlier in the order still gives the missing-view exception first.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.music_viewpager;
      ViewPager musicViewpager = ViewBindings.findChildViewById(rootView, id);
      if (musicViewpager == null) {
        break missingId;
      }

      id = R.id.save;
      AppCompatImageView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      ToastDisableTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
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

      id = R.id.wave_audio;
      WaveAudioView waveAudio = ViewBindings.findChildViewById(rootView, id);
      if (waveAudio == null) {
        break missingId;
      }

      // The root is cast again and passed as rootView. The same object also arrives as
      // rootContainer, which is why getRoot() and rootContainer agree.
      return new ActivityEditMusicBinding((LinearLayout) rootView, actionBarMarginTop,
          btnEndTimeAdd, btnEndTimeReduce, btnMusicDelete, btnMusicPlay, btnMusicSearch,
          btnMusicSearchClose, btnStartTimeAdd, btnStartTimeReduce, etSearch, ivSortMenu,
          layoutSearch, layoutTitle, llChooseMusic, rootContainer, musicViewpager, save, tabLayout,
          toolbar, tvEndTime, tvMusicDuration, tvMusicName, tvPlayCurrent, tvSelectTime, tvStartTime,
          waveAudio);
    }
    // Turns the numeric id left by the failing lookup into its full resource name of the form
    // package:type/entry, so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets an exception naming the absent view at bind time, rather than a null field
    // that would fail later at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

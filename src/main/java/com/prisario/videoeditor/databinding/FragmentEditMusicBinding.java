/*
 * Inflates or wraps the music-editing layout and exposes its views as typed, non-null fields.
 * Either inflate overload produces the view tree and passes its root to bind. bind looks up each
 * required child by id in a fixed order and casts the root itself to LinearLayout. Only after all
 * of that succeeds does it call the private constructor, so an instance exists only when every
 * view was found. The first id with no matching view ends the lookups, and its resource name goes
 * into the thrown NullPointerException.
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
 * Holds one final reference per required view, so a binding keeps the same views for its whole
 * life; the rootView field is private and is reached through getRoot.
 */
public final class FragmentEditMusicBinding implements ViewBinding {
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

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final ViewPager musicViewPager;

  @NonNull
  public final TextView save;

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

  /**
   * Private, so bind is the only way to build a binding, and every argument has been checked for
   * null before it arrives here; the constructor only stores them.
   */
  private FragmentEditMusicBinding(@NonNull LinearLayout rootView, @NonNull Space actionBarMarginTop,
      @NonNull AppCompatImageView btnEndTimeAdd, @NonNull AppCompatImageView btnEndTimeReduce,
      @NonNull AppCompatImageView btnMusicDelete, @NonNull AppCompatImageView btnMusicPlay,
      @NonNull AppCompatImageView btnMusicSearch, @NonNull AppCompatImageView btnMusicSearchClose,
      @NonNull AppCompatImageView btnStartTimeAdd, @NonNull AppCompatImageView btnStartTimeReduce,
      @NonNull AppCompatEditText etSearch, @NonNull AppCompatImageView ivSortMenu,
      @NonNull LinearLayout layoutSearch, @NonNull LinearLayout layoutTitle,
      @NonNull LinearLayout llChooseMusic, @NonNull LinearLayout mainLayout,
      @NonNull ViewPager musicViewPager, @NonNull TextView save,
      @NonNull ToastDisableTabLayout tabLayout, @NonNull Toolbar toolbar,
      @NonNull TextView tvEndTime, @NonNull TextView tvMusicDuration,
      @NonNull TextView tvMusicName, @NonNull TextView tvPlayCurrent,
      @NonNull TextView tvSelectTime, @NonNull TextView tvStartTime,
      @NonNull WaveAudioView waveAudio) {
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
    this.mainLayout = mainLayout;
    this.musicViewPager = musicViewPager;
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

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; the caller has to add getRoot() to a view tree itself.
   */
  @NonNull
  public static FragmentEditMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root from it;
    // attachToRoot is always false, so the returned view is the layout's own root rather than the
    // parent.
    View root = inflater.inflate(R.layout.fragment_edit_music, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it;
    // attaching happens before bind, so bind sees the same root either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's LinearLayout root, or the casts below throw ClassCastException.
   */
  @NonNull
  public static FragmentEditMusicBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so when a lookup fails and the block is left, id still names
    // the view that was missing.
    int id;
    // A break out of this labeled block skips the constructor call and falls through to the
    // exception; the block can only finish by returning, so reaching the code after it means a
    // view was missing.
    missingId: {
      id = R.id.action_bar_margin_top;
      // findChildViewById searches the views under rootView and returns null when none has the id.
      // Its result type comes from the variable, so a view of another class under this id throws
      // ClassCastException instead of returning null.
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

      // Not a lookup: mainLayout is the root itself cast to LinearLayout, so it and getRoot()
      // return the same object and need no id check.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.music_viewpager;
      ViewPager musicViewPager = ViewBindings.findChildViewById(rootView, id);
      if (musicViewPager == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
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

      // Last check. The order of the checks decides which id is reported when several views are
      // missing, since only the first missing one is reached; if both tv_end_time and wave_audio
      // are absent, the message names tv_end_time.
      id = R.id.wave_audio;
      WaveAudioView waveAudio = ViewBindings.findChildViewById(rootView, id);
      if (waveAudio == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view, so every @NonNull field really is
      // non-null.
      return new FragmentEditMusicBinding((LinearLayout) rootView, actionBarMarginTop, btnEndTimeAdd,
          btnEndTimeReduce, btnMusicDelete, btnMusicPlay, btnMusicSearch, btnMusicSearchClose,
          btnStartTimeAdd, btnStartTimeReduce, etSearch, ivSortMenu, layoutSearch, layoutTitle,
          llChooseMusic, mainLayout, musicViewPager, save, tabLayout, toolbar, tvEndTime,
          tvMusicDuration, tvMusicName, tvPlayCurrent, tvSelectTime, tvStartTime, waveAudio);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // message; it throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a partly bound result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

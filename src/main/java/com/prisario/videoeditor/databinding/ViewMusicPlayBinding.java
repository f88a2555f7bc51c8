/*
 * Binds the view_music_play layout, a ConstraintLayout root with eighteen required children of
 * image, text, plain View, FrameLayout, ShapeableImageView and WaveAudioView types. inflate loads
 * the layout without attaching it, adds it to a parent on request and calls bind. bind resolves
 * the children one by one in a fixed order. It either constructs the binding with all of them or
 * throws a NullPointerException naming the first id it could not find.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.prisario.videoeditor.view.waveAudio.WaveAudioView;

import media.moviestudio.video.maker.R;

public final class ViewMusicPlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * background and lineView are typed as plain View, so callers get no widget-specific methods for
   * them.
   */
  @NonNull
  public final View background;

  @NonNull
  public final AppCompatImageView endTimeAddButton;

  @NonNull
  public final AppCompatImageView endTimeReduceButton;

  @NonNull
  public final AppCompatImageView playButton;

  @NonNull
  public final AppCompatImageView startTimeAddButton;

  @NonNull
  public final AppCompatImageView startTimeReduceButton;

  @NonNull
  public final AppCompatImageView favoriteImage;

  @NonNull
  public final ShapeableImageView musicBackgroundImage;

  @NonNull
  public final TextView useText;

  @NonNull
  public final View lineView;

  @NonNull
  public final FrameLayout seekControl;

  @NonNull
  public final TextView endTimeText;

  @NonNull
  public final TextView musicDurationText;

  @NonNull
  public final TextView musicNameText;

  @NonNull
  public final TextView playCurrentText;

  @NonNull
  public final TextView selectTimeText;

  @NonNull
  public final TextView startTimeText;

  @NonNull
  public final WaveAudioView waveAudioView;

  /**
   * The constructor is private, so instances come only from bind, which passes it only views it
   * has actually found.
   */
  private ViewMusicPlayBinding(@NonNull ConstraintLayout rootView, @NonNull View background,
      @NonNull AppCompatImageView endTimeAddButton,
      @NonNull AppCompatImageView endTimeReduceButton, @NonNull AppCompatImageView playButton,
      @NonNull AppCompatImageView startTimeAddButton,
      @NonNull AppCompatImageView startTimeReduceButton,
      @NonNull AppCompatImageView favoriteImage, @NonNull ShapeableImageView musicBackgroundImage,
      @NonNull TextView useText, @NonNull View lineView, @NonNull FrameLayout seekControl,
      @NonNull TextView endTimeText, @NonNull TextView musicDurationText,
      @NonNull TextView musicNameText, @NonNull TextView playCurrentText,
      @NonNull TextView selectTimeText, @NonNull TextView startTimeText,
      @NonNull WaveAudioView waveAudioView) {
    this.rootView = rootView;
    this.background = background;
    this.endTimeAddButton = endTimeAddButton;
    this.endTimeReduceButton = endTimeReduceButton;
    this.playButton = playButton;
    this.startTimeAddButton = startTimeAddButton;
    this.startTimeReduceButton = startTimeReduceButton;
    this.favoriteImage = favoriteImage;
    this.musicBackgroundImage = musicBackgroundImage;
    this.useText = useText;
    this.lineView = lineView;
    this.seekControl = seekControl;
    this.endTimeText = endTimeText;
    this.musicDurationText = musicDurationText;
    this.musicNameText = musicNameText;
    this.playCurrentText = playCurrentText;
    this.selectTimeText = selectTimeText;
    this.startTimeText = startTimeText;
    this.waveAudioView = waveAudioView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No single-argument overload exists, so callers always pass a parent, possibly null, and the
   * attach flag.
   */
  @NonNull
  public static ViewMusicPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView keeps root as the inflated
    // ConstraintLayout; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.view_music_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMusicPlayBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups run in constructor parameter order, so with several ids missing the exception
      // reports only the earliest, for example background before btn_end_time_add.
      View background = ViewBindings.findChildViewById(rootView, R.id.background);
      if (background == null) {
        id = R.id.background;
        break missingId;
      }

      AppCompatImageView endTimeAddButton = ViewBindings.findChildViewById(rootView, R.id.btn_end_time_add);
      if (endTimeAddButton == null) {
        id = R.id.btn_end_time_add;
        break missingId;
      }

      AppCompatImageView endTimeReduceButton = ViewBindings.findChildViewById(rootView, R.id.btn_end_time_reduce);
      if (endTimeReduceButton == null) {
        id = R.id.btn_end_time_reduce;
        break missingId;
      }

      AppCompatImageView playButton = ViewBindings.findChildViewById(rootView, R.id.btn_music_play);
      if (playButton == null) {
        id = R.id.btn_music_play;
        break missingId;
      }

      AppCompatImageView startTimeAddButton = ViewBindings.findChildViewById(rootView, R.id.btn_start_time_add);
      if (startTimeAddButton == null) {
        id = R.id.btn_start_time_add;
        break missingId;
      }

      AppCompatImageView startTimeReduceButton = ViewBindings.findChildViewById(rootView, R.id.btn_start_time_reduce);
      if (startTimeReduceButton == null) {
        id = R.id.btn_start_time_reduce;
        break missingId;
      }

      AppCompatImageView favoriteImage = ViewBindings.findChildViewById(rootView, R.id.iv_favorite);
      if (favoriteImage == null) {
        id = R.id.iv_favorite;
        break missingId;
      }

      ShapeableImageView musicBackgroundImage = ViewBindings.findChildViewById(rootView, R.id.iv_music_bg);
      if (musicBackgroundImage == null) {
        id = R.id.iv_music_bg;
        break missingId;
      }

      // The generic lookup is cast to the declared type at assignment, so the view with id iv_use
      // must be a TextView or bind throws ClassCastException; the same holds for the
      // ShapeableImageView and WaveAudioView lookups.
      TextView useText = ViewBindings.findChildViewById(rootView, R.id.iv_use);
      if (useText == null) {
        id = R.id.iv_use;
        break missingId;
      }

      View lineView = ViewBindings.findChildViewById(rootView, R.id.line);
      if (lineView == null) {
        id = R.id.line;
        break missingId;
      }

      FrameLayout seekControl = ViewBindings.findChildViewById(rootView, R.id.seek_control);
      if (seekControl == null) {
        id = R.id.seek_control;
        break missingId;
      }

      TextView endTimeText = ViewBindings.findChildViewById(rootView, R.id.tv_end_time);
      if (endTimeText == null) {
        id = R.id.tv_end_time;
        break missingId;
      }

      TextView musicDurationText = ViewBindings.findChildViewById(rootView, R.id.tv_music_duration);
      if (musicDurationText == null) {
        id = R.id.tv_music_duration;
        break missingId;
      }

      TextView musicNameText = ViewBindings.findChildViewById(rootView, R.id.tv_music_name);
      if (musicNameText == null) {
        id = R.id.tv_music_name;
        break missingId;
      }

      TextView playCurrentText = ViewBindings.findChildViewById(rootView, R.id.tv_play_current);
      if (playCurrentText == null) {
        id = R.id.tv_play_current;
        break missingId;
      }

      TextView selectTimeText = ViewBindings.findChildViewById(rootView, R.id.tv_select_time);
      if (selectTimeText == null) {
        id = R.id.tv_select_time;
        break missingId;
      }

      TextView startTimeText = ViewBindings.findChildViewById(rootView, R.id.tv_start_time);
      if (startTimeText == null) {
        id = R.id.tv_start_time;
        break missingId;
      }

      // wave_audio is the last check, so reaching the return below means all eighteen children
      // were found.
      WaveAudioView waveAudioView = ViewBindings.findChildViewById(rootView, R.id.wave_audio);
      if (waveAudioView == null) {
        id = R.id.wave_audio;
        break missingId;
      }

      // The argument order must match the constructor's parameter order exactly; many parameters
      // share a type, so a swap would still compile and bind the wrong view to a field.
      return new ViewMusicPlayBinding((ConstraintLayout) rootView, background, endTimeAddButton,
          endTimeReduceButton, playButton, startTimeAddButton, startTimeReduceButton, favoriteImage,
          musicBackgroundImage, useText, lineView, seekControl, endTimeText, musicDurationText,
          musicNameText, playCurrentText, selectTimeText, startTimeText, waveAudioView);
    }
    // This line is reached only through a break, so id is always assigned; the resource name gives
    // the package, type and entry of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the pop_audio_window_layout views: one set each for music, record and
 * video, made of an icon, a label, a MyAudioSeekBar, a progress text and a ConstraintLayout Group,
 * plus a music fade icon. inflate creates the tree and passes its root to bind. bind resolves all
 * sixteen children by id and then calls the private constructor. If any child is absent, bind
 * throws a NullPointerException naming that id instead. The root must be a ConstraintLayout.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.seekbar.MyAudioSeekBar;

import media.moviestudio.video.maker.R;

/**
 * Every field is final and is set once by the constructor, so a binding always reflects the views
 * found when bind ran.
 */
public final class PopAudioWindowLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageView ivMusicAudio;

  @NonNull
  public final AppCompatImageView ivMusicFade;

  @NonNull
  public final AppCompatImageView ivRecordAudio;

  @NonNull
  public final AppCompatImageView ivVideoAudio;

  /**
   * A Group applies its visibility and elevation to every view it references. Changing this one's
   * visibility shows or hides all of its referenced views together.
   */
  @NonNull
  public final Group llMusicAudio;

  @NonNull
  public final Group llRecordAudio;

  @NonNull
  public final Group llVideoAudio;

  @NonNull
  public final MyAudioSeekBar sbMusic;

  @NonNull
  public final MyAudioSeekBar sbRecord;

  @NonNull
  public final MyAudioSeekBar sbVideo;

  @NonNull
  public final TextView tvMusicAudio;

  @NonNull
  public final TextView tvMusicProgress;

  @NonNull
  public final TextView tvRecordAudio;

  @NonNull
  public final TextView tvRecordProgress;

  @NonNull
  public final TextView tvVideoAudio;

  @NonNull
  public final TextView tvVideoProgress;

  /**
   * Only bind calls this, and only after all sixteen lookups succeed, so no field of a constructed
   * binding is null.
   */
  private PopAudioWindowLayoutBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatImageView ivMusicAudio, @NonNull AppCompatImageView ivMusicFade,
      @NonNull AppCompatImageView ivRecordAudio, @NonNull AppCompatImageView ivVideoAudio,
      @NonNull Group llMusicAudio, @NonNull Group llRecordAudio, @NonNull Group llVideoAudio,
      @NonNull MyAudioSeekBar sbMusic, @NonNull MyAudioSeekBar sbRecord,
      @NonNull MyAudioSeekBar sbVideo, @NonNull TextView tvMusicAudio,
      @NonNull TextView tvMusicProgress, @NonNull TextView tvRecordAudio,
      @NonNull TextView tvRecordProgress, @NonNull TextView tvVideoAudio,
      @NonNull TextView tvVideoProgress) {
    this.rootLayout = rootLayout;
    this.ivMusicAudio = ivMusicAudio;
    this.ivMusicFade = ivMusicFade;
    this.ivRecordAudio = ivRecordAudio;
    this.ivVideoAudio = ivVideoAudio;
    this.llMusicAudio = llMusicAudio;
    this.llRecordAudio = llRecordAudio;
    this.llVideoAudio = llVideoAudio;
    this.sbMusic = sbMusic;
    this.sbRecord = sbRecord;
    this.sbVideo = sbVideo;
    this.tvMusicAudio = tvMusicAudio;
    this.tvMusicProgress = tvMusicProgress;
    this.tvRecordAudio = tvRecordAudio;
    this.tvRecordProgress = tvRecordProgress;
    this.tvVideoAudio = tvVideoAudio;
    this.tvVideoProgress = tvVideoProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static PopAudioWindowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so nothing is attached and the root's layout params are not generated for
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopAudioWindowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the inflated ConstraintLayout. If the inflater
    // attached it, the call would return parent instead.
    View root = inflater.inflate(R.layout.pop_audio_window_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopAudioWindowLayoutBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    // Each break leaves this labeled block and goes straight to the exception, skipping every
    // later lookup.
    missingId: {
      id = R.id.iv_music_audio;
      AppCompatImageView ivMusicAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicAudio == null) {
        break missingId;
      }

      id = R.id.iv_music_fade;
      AppCompatImageView ivMusicFade = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicFade == null) {
        break missingId;
      }

      id = R.id.iv_record_audio;
      AppCompatImageView ivRecordAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordAudio == null) {
        break missingId;
      }

      id = R.id.iv_video_audio;
      AppCompatImageView ivVideoAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoAudio == null) {
        break missingId;
      }

      id = R.id.ll_music_audio;
      // A Group is found like any other child because it is a View inside the ConstraintLayout.
      // The XML element must be a Group, or the assignment throws ClassCastException.
      Group llMusicAudio = ViewBindings.findChildViewById(rootView, id);
      if (llMusicAudio == null) {
        break missingId;
      }

      id = R.id.ll_record_audio;
      Group llRecordAudio = ViewBindings.findChildViewById(rootView, id);
      if (llRecordAudio == null) {
        break missingId;
      }

      // The resource id here is ll_video_autio while the field is llVideoAudio. Renaming the id in
      // only one of the layout or this line makes this lookup fail.
      id = R.id.ll_video_autio;
      Group llVideoAudio = ViewBindings.findChildViewById(rootView, id);
      if (llVideoAudio == null) {
        break missingId;
      }

      id = R.id.sb_music;
      MyAudioSeekBar sbMusic = ViewBindings.findChildViewById(rootView, id);
      if (sbMusic == null) {
        break missingId;
      }

      id = R.id.sb_record;
      MyAudioSeekBar sbRecord = ViewBindings.findChildViewById(rootView, id);
      if (sbRecord == null) {
        break missingId;
      }

      id = R.id.sb_video;
      MyAudioSeekBar sbVideo = ViewBindings.findChildViewById(rootView, id);
      if (sbVideo == null) {
        break missingId;
      }

      id = R.id.tv_music_audio;
      TextView tvMusicAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicAudio == null) {
        break missingId;
      }

      id = R.id.tv_music_progress;
      TextView tvMusicProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicProgress == null) {
        break missingId;
      }

      id = R.id.tv_record_audio;
      TextView tvRecordAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordAudio == null) {
        break missingId;
      }

      id = R.id.tv_record_progress;
      TextView tvRecordProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordProgress == null) {
        break missingId;
      }

      id = R.id.tv_video_audio;
      TextView tvVideoAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoAudio == null) {
        break missingId;
      }

      id = R.id.tv_video_progress;
      TextView tvVideoProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoProgress == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new PopAudioWindowLayoutBinding((ConstraintLayout) rootView, ivMusicAudio, ivMusicFade,
          ivRecordAudio, ivVideoAudio, llMusicAudio, llRecordAudio, llVideoAudio, sbMusic, sbRecord,
          sbVideo, tvMusicAudio, tvMusicProgress, tvRecordAudio, tvRecordProgress, tvVideoAudio,
          tvVideoProgress);
    }
    // id still holds the lookup that broke out. For example, if sb_record is absent, the first
    // eight lookups succeed, id is R.id.sb_record, and the message names it; later ids are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

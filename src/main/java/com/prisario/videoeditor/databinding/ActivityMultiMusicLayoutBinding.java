/*
 * Binds the activity_multi_music_layout tree to public typed fields: a ConstraintLayout root with
 * a toolbar, preview views, play and add buttons, and music name and duration labels. The
 * one-argument inflate delegates to the three-argument one, which inflates and then calls bind.
 * bind resolves eleven children by ID in a fixed order and passes them, with the root, to the
 * private constructor. Any absent child aborts with a NullPointerException naming its resource, so
 * every field of a returned binding is non-null.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.recyclerview.MyPlayPreviewView;

import media.moviestudio.video.maker.R;

public final class ActivityMultiMusicLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView addBtn;

  @NonNull
  public final CustomToolbarLayout customToolbarLayout;

  @NonNull
  public final LinearLayoutCompat llMusic;

  /**
   * Looked up through R.id.mPreview, an ID that does not match this field's name.
   */
  @NonNull
  public final MyPlayPreviewView playPreview;

  @NonNull
  public final MediaPreviewView multimusicMediaPreview;

  @NonNull
  public final AppCompatImageView musicIcon;

  @NonNull
  public final AppCompatImageView previewPlay;

  @NonNull
  public final RelativeLayout rlVideo;

  /**
   * Same object as the root returned by getRoot; bind fills it by casting the root rather than by
   * an ID lookup.
   */
  @NonNull
  public final ConstraintLayout timeLineLayout;

  @NonNull
  public final AppCompatImageView timeLineMusic;

  @NonNull
  public final TextView tvMusicDuration;

  @NonNull
  public final TextView tvMusicName;

  private ActivityMultiMusicLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView addBtn, @NonNull CustomToolbarLayout customToolbarLayout,
      @NonNull LinearLayoutCompat llMusic, @NonNull MyPlayPreviewView playPreview,
      @NonNull MediaPreviewView multimusicMediaPreview, @NonNull AppCompatImageView musicIcon,
      @NonNull AppCompatImageView previewPlay, @NonNull RelativeLayout rlVideo,
      @NonNull ConstraintLayout timeLineLayout, @NonNull AppCompatImageView timeLineMusic,
      @NonNull TextView tvMusicDuration, @NonNull TextView tvMusicName) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.customToolbarLayout = customToolbarLayout;
    this.llMusic = llMusic;
    this.playPreview = playPreview;
    this.multimusicMediaPreview = multimusicMediaPreview;
    this.musicIcon = musicIcon;
    this.previewPlay = previewPlay;
    this.rlVideo = rlVideo;
    this.timeLineLayout = timeLineLayout;
    this.timeLineMusic = timeLineMusic;
    this.tvMusicDuration = tvMusicDuration;
    this.tvMusicName = tvMusicName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMultiMusicLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMultiMusicLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. Attaching happens below only when attachToParent is
    // true, and then parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_multi_music_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMultiMusicLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is rewritten before each lookup, so when a break leaves this block it names the first
    // absent child in lookup order. For example, if ll_music is absent, add_btn and the toolbar
    // have already been found and the exception reports ll_music.
    missingId: {
      id = R.id.add_btn;
      AppCompatImageView addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.custom_toolbar_layout;
      CustomToolbarLayout customToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (customToolbarLayout == null) {
        break missingId;
      }

      id = R.id.ll_music;
      LinearLayoutCompat llMusic = ViewBindings.findChildViewById(rootView, id);
      if (llMusic == null) {
        break missingId;
      }

      id = R.id.mPreview;
      MyPlayPreviewView playPreview = ViewBindings.findChildViewById(rootView, id);
      if (playPreview == null) {
        break missingId;
      }

      id = R.id.multimusic_media_preview;
      MediaPreviewView multimusicMediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (multimusicMediaPreview == null) {
        break missingId;
      }

      id = R.id.music_icon;
      AppCompatImageView musicIcon = ViewBindings.findChildViewById(rootView, id);
      if (musicIcon == null) {
        break missingId;
      }

      id = R.id.preview_play;
      AppCompatImageView previewPlay = ViewBindings.findChildViewById(rootView, id);
      if (previewPlay == null) {
        break missingId;
      }

      id = R.id.rl_video;
      RelativeLayout rlVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlVideo == null) {
        break missingId;
      }

      // No lookup here: the root view doubles as the timeline layout. id keeps the rl_video value
      // until the next assignment, which does no harm because no break sits in between.
      ConstraintLayout timeLineLayout = (ConstraintLayout) rootView;

      id = R.id.time_line_music;
      AppCompatImageView timeLineMusic = ViewBindings.findChildViewById(rootView, id);
      if (timeLineMusic == null) {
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

      // The root is cast to ConstraintLayout; a root of another type throws ClassCastException
      // rather than the missing-ID error.
      return new ActivityMultiMusicLayoutBinding((ConstraintLayout) rootView, addBtn,
          customToolbarLayout, llMusic, playPreview, multimusicMediaPreview, musicIcon, previewPlay,
          rlVideo, timeLineLayout, timeLineMusic, tvMusicDuration, tvMusicName);
    }
    // getResourceName turns the numeric ID into its resource name for the message. It throws
    // Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

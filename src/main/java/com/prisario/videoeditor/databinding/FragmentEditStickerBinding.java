/*
 * Binds the sticker-editing layout, whose root is a LinearLayout, to typed fields. inflate creates
 * the view tree and hands its root to bind, which finds each required view by id. bind stops at
 * the first missing view and throws with that view's resource name; otherwise it builds the
 * binding through the private constructor.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.recyclerview.MyPlayPreviewView;
import com.prisario.videoeditor.view.sticker.StickerView;

import media.moviestudio.video.maker.R;

/**
 * Several fields are named differently from the ids they are bound from. addButton comes from
 * add_btn, saveButton from bt_save, toolbar from custom_toolbar_layout, playPreview from mPreview,
 * mediaPreview from sticker_media_preview and timeLine from sticker_time_line.
 */
public final class FragmentEditStickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView addButton;

  @NonNull
  public final AppCompatImageView saveButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout llPreview;

  @NonNull
  public final MyPlayPreviewView playPreview;

  @NonNull
  public final AppCompatImageView previewPlayButton;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final RelativeLayout rlPreview;

  @NonNull
  public final RelativeLayout rlVideo;

  @NonNull
  public final MediaPreviewView mediaPreview;

  @NonNull
  public final AppCompatImageView timeLine;

  @NonNull
  public final StickerView stickerView;

  /**
   * Only bind calls this, after every argument has been found, so the fields hold no nulls.
   */
  private FragmentEditStickerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView addButton, @NonNull AppCompatImageView saveButton,
      @NonNull Toolbar toolbar, @NonNull LinearLayout llPreview,
      @NonNull MyPlayPreviewView playPreview, @NonNull AppCompatImageView previewPlayButton,
      @NonNull LinearLayout mainLayout, @NonNull RelativeLayout rlPreview,
      @NonNull RelativeLayout rlVideo, @NonNull MediaPreviewView mediaPreview,
      @NonNull AppCompatImageView timeLine, @NonNull StickerView stickerView) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.saveButton = saveButton;
    this.toolbar = toolbar;
    this.llPreview = llPreview;
    this.playPreview = playPreview;
    this.previewPlayButton = previewPlayButton;
    this.mainLayout = mainLayout;
    this.rlPreview = rlPreview;
    this.rlVideo = rlVideo;
    this.mediaPreview = mediaPreview;
    this.timeLine = timeLine;
    this.stickerView = stickerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditStickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attaching is done in the next step, so bind
    // always receives the layout's own root; attachToParent true with a null parent throws from
    // addView.
    View root = inflater.inflate(R.layout.fragment_edit_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditStickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is recorded before its lookup, so a break leaves id naming the missing view.
      // Several of these ids also appear in the subtitle layout, but the search covers only the
      // views under rootView, so views from another inflated layout are not picked up.
      id = R.id.add_btn;
      AppCompatImageView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.bt_save;
      AppCompatImageView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.custom_toolbar_layout;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.ll_preview;
      LinearLayout llPreview = ViewBindings.findChildViewById(rootView, id);
      if (llPreview == null) {
        break missingId;
      }

      id = R.id.mPreview;
      MyPlayPreviewView playPreview = ViewBindings.findChildViewById(rootView, id);
      if (playPreview == null) {
        break missingId;
      }

      id = R.id.preview_play;
      AppCompatImageView previewPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (previewPlayButton == null) {
        break missingId;
      }

      // The root itself, cast rather than looked up; it is the same object that getRoot() returns.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.rl_preview;
      RelativeLayout rlPreview = ViewBindings.findChildViewById(rootView, id);
      if (rlPreview == null) {
        break missingId;
      }

      id = R.id.rl_video;
      RelativeLayout rlVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlVideo == null) {
        break missingId;
      }

      id = R.id.sticker_media_preview;
      MediaPreviewView mediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (mediaPreview == null) {
        break missingId;
      }

      id = R.id.sticker_time_line;
      AppCompatImageView timeLine = ViewBindings.findChildViewById(rootView, id);
      if (timeLine == null) {
        break missingId;
      }

      id = R.id.sticker_view;
      StickerView stickerView = ViewBindings.findChildViewById(rootView, id);
      if (stickerView == null) {
        break missingId;
      }

      return new FragmentEditStickerBinding((LinearLayout) rootView, addButton, saveButton, toolbar,
          llPreview, playPreview, previewPlayButton, mainLayout, rlPreview, rlVideo, mediaPreview,
          timeLine, stickerView);
    }
    // For a missing preview_play, for example, id still holds R.id.preview_play here, and the
    // message ends with that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

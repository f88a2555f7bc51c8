/*
 * Binds the view tree of R.layout.activity_doodle_layout to typed, non-null fields: an add button,
 * a toolbar, a media preview, a timeline image, thumbnail and video containers, a play preview, a
 * sticker view and a banner container. The inflate overloads inflate the layout and pass its root
 * to bind. bind looks up each child by id and throws a NullPointerException naming the first one
 * that is missing, so the private constructor is reached only when all views are present.
 * rootLayout is the root itself, the same object that getRoot returns.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.adv.BannerAdsContainer;
import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.recyclerview.MyPlayPreviewView;
import com.prisario.videoeditor.view.sticker.StickerView;

import media.moviestudio.video.maker.R;

public final class ActivityDoodleLayoutBinding implements ViewBinding {
  /**
   * The root LinearLayout, returned by getRoot. The public field rootLayout holds the same
   * reference.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView addBtn;

  @NonNull
  public final CustomToolbarLayout customToolbarLayout;

  @NonNull
  public final MediaPreviewView doodleMediaPreview;

  @NonNull
  public final AppCompatImageView doodleTimeLine;

  @NonNull
  public final LinearLayout llThumbnail;

  @NonNull
  public final BannerAdsContainer mainAdvBannerLayout;

  @NonNull
  public final MyPlayPreviewView preview;

  @NonNull
  public final AppCompatImageView previewPlay;

  /**
   * Filled from a cast of the root instead of an id lookup, so it is identical to getRoot().
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RelativeLayout rlThumbnail;

  @NonNull
  public final RelativeLayout rlVideo;

  @NonNull
  public final StickerView stickerview;

  /**
   * Private so that only bind creates instances, and only after every lookup has succeeded.
   */
  private ActivityDoodleLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView addBtn, @NonNull CustomToolbarLayout customToolbarLayout,
      @NonNull MediaPreviewView doodleMediaPreview, @NonNull AppCompatImageView doodleTimeLine,
      @NonNull LinearLayout llThumbnail, @NonNull BannerAdsContainer mainAdvBannerLayout,
      @NonNull MyPlayPreviewView preview, @NonNull AppCompatImageView previewPlay,
      @NonNull LinearLayout rootLayout, @NonNull RelativeLayout rlThumbnail,
      @NonNull RelativeLayout rlVideo, @NonNull StickerView stickerview) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.customToolbarLayout = customToolbarLayout;
    this.doodleMediaPreview = doodleMediaPreview;
    this.doodleTimeLine = doodleTimeLine;
    this.llThumbnail = llThumbnail;
    this.mainAdvBannerLayout = mainAdvBannerLayout;
    this.preview = preview;
    this.previewPlay = previewPlay;
    this.rootLayout = rootLayout;
    this.rlThumbnail = rlThumbnail;
    this.rlVideo = rlVideo;
    this.stickerview = stickerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDoodleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the root gets no layout params from a parent until
    // a caller adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDoodleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so inflate returns the layout root itself, which bind needs.
    // When attaching is requested, it is done by hand below.
    View root = inflater.inflate(R.layout.activity_doodle_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true. The root is added before bind
      // runs, so it stays attached even if bind throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDoodleLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each break leaves id on the lookup that failed. For example, if doodle_time_line is absent,
    // add_btn, custom_toolbar_layout and doodle_media_preview were found but are discarded,
    // ll_thumbnail onward is never tried, and the exception names doodle_time_line.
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

      id = R.id.doodle_media_preview;
      MediaPreviewView doodleMediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (doodleMediaPreview == null) {
        break missingId;
      }

      id = R.id.doodle_time_line;
      AppCompatImageView doodleTimeLine = ViewBindings.findChildViewById(rootView, id);
      if (doodleTimeLine == null) {
        break missingId;
      }

      id = R.id.ll_thumbnail;
      LinearLayout llThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (llThumbnail == null) {
        break missingId;
      }

      id = R.id.main_adv_banner_layout;
      BannerAdsContainer mainAdvBannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainAdvBannerLayout == null) {
        break missingId;
      }

      id = R.id.preview;
      MyPlayPreviewView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.preview_play;
      AppCompatImageView previewPlay = ViewBindings.findChildViewById(rootView, id);
      if (previewPlay == null) {
        break missingId;
      }

      // The root is cast instead of searched for, because findChildViewById only visits
      // descendants. A root of any other type throws ClassCastException here, before rl_thumbnail
      // is checked.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.rl_thumbnail;
      RelativeLayout rlThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (rlThumbnail == null) {
        break missingId;
      }

      id = R.id.rl_video;
      RelativeLayout rlVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlVideo == null) {
        break missingId;
      }

      id = R.id.stickerview;
      StickerView stickerview = ViewBindings.findChildViewById(rootView, id);
      if (stickerview == null) {
        break missingId;
      }

      // Reached only after all eleven lookups returned a view.
      return new ActivityDoodleLayoutBinding((LinearLayout) rootView, addBtn, customToolbarLayout,
          doodleMediaPreview, doodleTimeLine, llThumbnail, mainAdvBannerLayout, preview,
          previewPlay, rootLayout, rlThumbnail, rlVideo, stickerview);
    }
    // Turns the int id into its resource name, so the message shows the XML id of the view that is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

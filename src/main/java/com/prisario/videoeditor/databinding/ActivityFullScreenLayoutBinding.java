/*
 * Binds R.layout.activity_full_screen_layout to typed fields for its toolbar, media preview, play
 * button, seek bar, seek bar background, rl_video frame and the views with ids status_bar_space
 * and navigation_bar_space. Both inflate methods end in bind, which looks up eight required
 * children in a fixed order and throws NullPointerException naming the first one missing.
 * Otherwise it builds the binding. The root ConstraintLayout is stored twice, as rootView and as
 * rlVideoRoot, so callers reach it through either getRoot or a public field.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.seekbar.MySeekbar;

import media.moviestudio.video.maker.R;

public final class ActivityFullScreenLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomToolbarLayout customToolbar;

  @NonNull
  public final MediaPreviewView mediaPreview;

  @NonNull
  public final View navigationBarSpace;

  @NonNull
  public final AppCompatImageView previewPlay;

  @NonNull
  public final MySeekbar previewSeekbar;

  @NonNull
  public final FrameLayout previewSeekbarBackground;

  /**
   * Same object as rootView; bind takes it from the root instead of searching, so it can never
   * fail a lookup.
   */
  @NonNull
  public final ConstraintLayout rlVideoRoot;

  @NonNull
  public final FrameLayout rlVideo;

  @NonNull
  public final View statusBarSpace;

  private ActivityFullScreenLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomToolbarLayout customToolbar, @NonNull MediaPreviewView mediaPreview,
      @NonNull View navigationBarSpace, @NonNull AppCompatImageView previewPlay,
      @NonNull MySeekbar previewSeekbar, @NonNull FrameLayout previewSeekbarBackground,
      @NonNull ConstraintLayout rlVideoRoot, @NonNull FrameLayout rlVideo,
      @NonNull View statusBarSpace) {
    this.rootView = rootView;
    this.customToolbar = customToolbar;
    this.mediaPreview = mediaPreview;
    this.navigationBarSpace = navigationBarSpace;
    this.previewPlay = previewPlay;
    this.previewSeekbar = previewSeekbar;
    this.previewSeekbarBackground = previewSeekbarBackground;
    this.rlVideoRoot = rlVideoRoot;
    this.rlVideo = rlVideo;
    this.statusBarSpace = statusBarSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFullScreenLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFullScreenLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, which bind expects;
    // attachToParent true needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_full_screen_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a ConstraintLayout root, cast twice below; any other root type throws
   * ClassCastException.
   */
  @NonNull
  public static ActivityFullScreenLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.custom_toolbar_layout;
      CustomToolbarLayout customToolbar = ViewBindings.findChildViewById(rootView, id);
      if (customToolbar == null) {
        break missingId;
      }

      id = R.id.media_preview;
      MediaPreviewView mediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (mediaPreview == null) {
        break missingId;
      }

      id = R.id.navigation_bar_space;
      View navigationBarSpace = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarSpace == null) {
        break missingId;
      }

      id = R.id.preview_play;
      AppCompatImageView previewPlay = ViewBindings.findChildViewById(rootView, id);
      if (previewPlay == null) {
        break missingId;
      }

      id = R.id.preview_seekbar;
      MySeekbar previewSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (previewSeekbar == null) {
        break missingId;
      }

      id = R.id.preview_seekbar_background;
      FrameLayout previewSeekbarBackground = ViewBindings.findChildViewById(rootView, id);
      if (previewSeekbarBackground == null) {
        break missingId;
      }

      // Taken from the root rather than searched for, because findChildViewById only searches the
      // root's descendants and would never return the root. This cast runs after the first six
      // lookups, so a root of the wrong type fails here before rl_video is checked.
      ConstraintLayout rlVideoRoot = (ConstraintLayout) rootView;

      id = R.id.rl_video;
      FrameLayout rlVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlVideo == null) {
        break missingId;
      }

      id = R.id.status_bar_space;
      View statusBarSpace = ViewBindings.findChildViewById(rootView, id);
      if (statusBarSpace == null) {
        break missingId;
      }

      return new ActivityFullScreenLayoutBinding((ConstraintLayout) rootView, customToolbar,
          mediaPreview, navigationBarSpace, previewPlay, previewSeekbar, previewSeekbarBackground,
          rlVideoRoot, rlVideo, statusBarSpace);
    }
    // Example: with preview_seekbar missing, id still holds R.id.preview_seekbar when the block is
    // left, so the message names that view and not one checked later.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

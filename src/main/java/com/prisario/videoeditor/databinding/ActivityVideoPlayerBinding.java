package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.InterceptTouchEventRelativeLayout;

import media.moviestudio.video.maker.R;

/**
 * A view binding implementation for the {@code activity_video_player.xml} layout.
 */
public final class ActivityVideoPlayerBinding implements ViewBinding {
  /**
   * Holds the same object as container; bind() passes the cast root for both parameters.
   */
  @NonNull private final RelativeLayout rootView;

  /** Corresponds to {@code back} view ID with type {@link AppCompatImageView}. */
  @NonNull public final AppCompatImageView backButton;

  /** Binding of the included {@code media_controller} layout. */
  @NonNull public final MediaControllerBinding mediaController;

  /** Corresponds to {@code android:progress} view ID with type {@link ProgressBar}. */
  @NonNull public final ProgressBar progressBar;

  /** Corresponds to {@code progress_indicator} view ID with type {@link LinearLayout}. */
  @NonNull public final LinearLayout progressIndicator;

  /** The root view itself. */
  @NonNull public final RelativeLayout container;

  /** Corresponds to {@code surface_layout} view ID with type {@link InterceptTouchEventRelativeLayout}. */
  @NonNull public final InterceptTouchEventRelativeLayout surfaceLayout;

  /**
   * Found under the media3 UI library's surface_view ID, so the layout must use that exact ID with
   * a MediaPreviewView.
   */
  @NonNull public final MediaPreviewView surfaceView;

  /** Corresponds to {@code title_layout} view ID with type {@link LinearLayout}. */
  @NonNull public final LinearLayout titleLayout;

  /** Corresponds to {@code title_play} view ID with type {@link TextView}. */
  @NonNull public final TextView titleText;

  /**
   * container and rootView receive the same reference; changes through either affect the single
   * root view.
   */
  private ActivityVideoPlayerBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView backButton, @NonNull MediaControllerBinding mediaController, @NonNull ProgressBar progressBar, @NonNull LinearLayout progressIndicator, @NonNull RelativeLayout container, @NonNull InterceptTouchEventRelativeLayout surfaceLayout, @NonNull MediaPreviewView surfaceView, @NonNull LinearLayout titleLayout, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.mediaController = mediaController;
    this.progressBar = progressBar;
    this.progressIndicator = progressIndicator;
    this.container = container;
    this.surfaceLayout = surfaceLayout;
    this.surfaceView = surfaceView;
    this.titleLayout = titleLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link ActivityVideoPlayerBinding} from the layout XML.
   *
   * @param inflater The {@link LayoutInflater} used to inflate the layout.
   * @return The new {@link ActivityVideoPlayerBinding} instance.
   */
  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link ActivityVideoPlayerBinding} from a layout XML and attaches it to a parent.
   *
   * @param inflater The {@link LayoutInflater} used to inflate the layout.
   * @param parent The parent {@link ViewGroup} to attach the bindings to.
   * @param attachToParent Whether to attach the bindings to the parent.
   * @return The new {@link ActivityVideoPlayerBinding} instance.
   */
  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root, then attached by hand only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_video_player, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the {@link ActivityVideoPlayerBinding} to the provided layout view.
   *
   * @param rootView A {@link View} containing the root layout XML.
   * @return The new {@link ActivityVideoPlayerBinding} instance.
   */
  @NonNull
  public static ActivityVideoPlayerBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is stored in id before its lookup, so on a break id names the first missing view for
    // the exception below.
    missingId: {
      id = R.id.back;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.media_controller;
      View mediaController = ViewBindings.findChildViewById(rootView, id);
      if (mediaController == null) {
        break missingId;
      }
      MediaControllerBinding mediaControllerBinding = MediaControllerBinding.bind(mediaController);

      // A framework ID, so getResourceName reports it under the android package if this view is
      // missing.
      id = android.R.id.progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_indicator;
      LinearLayout progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // The cast runs in the middle of the lookups, so a wrong root type throws a
      // ClassCastException before the later views are checked.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.surface_layout;
      InterceptTouchEventRelativeLayout surfaceLayout = ViewBindings.findChildViewById(rootView, id);
      if (surfaceLayout == null) {
        break missingId;
      }

      // This ID belongs to the media3 UI library, so the lookup depends on that library being on
      // the classpath.
      id = androidx.media3.ui.R.id.surface_view;
      MediaPreviewView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.title_play;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ActivityVideoPlayerBinding(container, backButton,
          mediaControllerBinding, progressBar, progressIndicator, container, surfaceLayout,
          surfaceView, titleLayout, titleText);
    }
    // Reached only through a break, with id holding the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the view tree of R.layout.activity_duration to typed, non-null fields: a back image, a
 * title area, a duration seek bar, a preview image, an edit label image and several text views.
 * The inflate overloads inflate the layout and hand its root to bind. bind looks up all ten
 * children by id and throws a NullPointerException naming the first missing one before the private
 * constructor is ever called. The root LinearLayout has no field of its own besides rootView and
 * is reached only through getRoot.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.seekbar.DurationSeekBar;

import media.moviestudio.video.maker.R;

public final class ActivityDurationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final ConstraintLayout contentTitle;

  /**
   * Bound from R.id.duration_seekbar, whose spelling differs from this field's name.
   */
  @NonNull
  public final DurationSeekBar durationSeekBar;

  @NonNull
  public final ImageView imageToPreview;

  @NonNull
  public final AppCompatImageView ivEditLabel;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView titlePlay;

  @NonNull
  public final TextView tvImageDuration;

  @NonNull
  public final TextView tvImageLabel;

  @NonNull
  public final TextView tvOk;

  /**
   * Private, so instances come only from bind, after all ten lookups have succeeded. The arguments
   * are stored as they are.
   */
  private ActivityDurationBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView back, @NonNull ConstraintLayout contentTitle,
      @NonNull DurationSeekBar durationSeekBar, @NonNull ImageView imageToPreview,
      @NonNull AppCompatImageView ivEditLabel, @NonNull LinearLayout titleLayout,
      @NonNull TextView titlePlay, @NonNull TextView tvImageDuration,
      @NonNull TextView tvImageLabel, @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.back = back;
    this.contentTitle = contentTitle;
    this.durationSeekBar = durationSeekBar;
    this.imageToPreview = imageToPreview;
    this.ivEditLabel = ivEditLabel;
    this.titleLayout = titleLayout;
    this.titlePlay = titlePlay;
    this.tvImageDuration = tvImageDuration;
    this.tvImageLabel = tvImageLabel;
    this.tvOk = tvOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDurationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root receives no layout params derived from a parent and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root, not the parent. When
    // attachToParent is true, the root is added below, so parent must then be non-null. If bind
    // later throws, the root stays in the parent.
    View root = inflater.inflate(R.layout.activity_duration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDurationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each id is set before its lookup, so a break leaves it on the view that failed. For example,
    // if tv_image_label is absent, the eight views found earlier are discarded, only
    // tv_image_label is reported, and tv_ok is never looked up.
    missingId: {
      id = R.id.back;
      // findChildViewById searches only the root's descendants, so the root LinearLayout itself is
      // never matched by id.
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.content_title;
      ConstraintLayout contentTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentTitle == null) {
        break missingId;
      }

      id = R.id.duration_seekbar;
      DurationSeekBar durationSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (durationSeekBar == null) {
        break missingId;
      }

      id = R.id.image_to_preview;
      ImageView imageToPreview = ViewBindings.findChildViewById(rootView, id);
      if (imageToPreview == null) {
        break missingId;
      }

      id = R.id.iv_edit_label;
      AppCompatImageView ivEditLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivEditLabel == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.title_play;
      TextView titlePlay = ViewBindings.findChildViewById(rootView, id);
      if (titlePlay == null) {
        break missingId;
      }

      id = R.id.tv_image_duration;
      TextView tvImageDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvImageDuration == null) {
        break missingId;
      }

      id = R.id.tv_image_label;
      TextView tvImageLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvImageLabel == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      // The root is cast here, after every lookup. A root that is not a LinearLayout throws
      // ClassCastException instead of the missing-view exception.
      return new ActivityDurationBinding((LinearLayout) rootView, back, contentTitle,
          durationSeekBar, imageToPreview, ivEditLabel, titleLayout, titlePlay, tvImageDuration,
          tvImageLabel, tvOk);
    }
    // Maps the int id back to its resource name, so the message shows the XML id and not a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

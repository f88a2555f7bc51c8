/*
 * Binds the activity_record layout to public typed fields: a ConstraintLayout root with a toolbar,
 * an add button, two preview views, a play button and several containers. The one-argument inflate
 * delegates to the three-argument one, which inflates the tree and calls bind. bind resolves nine
 * children by ID, reuses the root as rootLayout, and passes all of them to the private
 * constructor. The first missing child aborts binding with a NullPointerException naming its
 * resource.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.recyclerview.MyPlayPreviewView;

import media.moviestudio.video.maker.R;

public final class ActivityRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView addBtn;

  @NonNull
  public final CustomToolbarLayout customToolbarLayout;

  @NonNull
  public final LinearLayout llPreview;

  @NonNull
  public final MediaPreviewView mediaPreview;

  @NonNull
  public final MyPlayPreviewView myPreview;

  @NonNull
  public final AppCompatImageView previewPlay;

  @NonNull
  public final RelativeLayout rlPreview;

  @NonNull
  public final RelativeLayout rlVideo;

  /**
   * Refers to the same view as rootView; both are set from the root passed to bind.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageView timeLineSetting;

  private ActivityRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView addBtn, @NonNull CustomToolbarLayout customToolbarLayout,
      @NonNull LinearLayout llPreview, @NonNull MediaPreviewView mediaPreview,
      @NonNull MyPlayPreviewView myPreview, @NonNull AppCompatImageView previewPlay,
      @NonNull RelativeLayout rlPreview, @NonNull RelativeLayout rlVideo,
      @NonNull ConstraintLayout rootLayout, @NonNull AppCompatImageView timeLineSetting) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.customToolbarLayout = customToolbarLayout;
    this.llPreview = llPreview;
    this.mediaPreview = mediaPreview;
    this.myPreview = myPreview;
    this.previewPlay = previewPlay;
    this.rlPreview = rlPreview;
    this.rlVideo = rlVideo;
    this.rootLayout = rootLayout;
    this.timeLineSetting = timeLineSetting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then attaches only on request; a null parent with attachToParent
    // true makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its ID to id before searching, so the exception after a break names the
    // earliest absent child in this order. A layout missing only my_preview reports my_preview
    // after four earlier lookups have succeeded.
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

      id = R.id.ll_preview;
      LinearLayout llPreview = ViewBindings.findChildViewById(rootView, id);
      if (llPreview == null) {
        break missingId;
      }

      id = R.id.media_preview;
      MediaPreviewView mediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (mediaPreview == null) {
        break missingId;
      }

      id = R.id.my_preview;
      MyPlayPreviewView myPreview = ViewBindings.findChildViewById(rootView, id);
      if (myPreview == null) {
        break missingId;
      }

      id = R.id.preview_play;
      AppCompatImageView previewPlay = ViewBindings.findChildViewById(rootView, id);
      if (previewPlay == null) {
        break missingId;
      }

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

      // The root view serves directly as rootLayout with no ID lookup. This step cannot fail as a
      // missing ID, only with a ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.time_line_setting;
      AppCompatImageView timeLineSetting = ViewBindings.findChildViewById(rootView, id);
      if (timeLineSetting == null) {
        break missingId;
      }

      // Both rootView and rootLayout receive the same ConstraintLayout instance here.
      return new ActivityRecordBinding((ConstraintLayout) rootView, addBtn, customToolbarLayout,
          llPreview, mediaPreview, myPreview, previewPlay, rlPreview, rlVideo, rootLayout,
          timeLineSetting);
    }
    // Converts the numeric ID into its resource name so the message identifies the view in the
    // layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

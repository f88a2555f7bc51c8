/*
 * Holds typed references to the views of a panel whose root is a LinearLayoutCompat: three
 * DialSeekbar controls, two tip texts, a question icon and a total size text. Only bind is
 * declared, so the caller inflates the tree and passes in its root. bind looks up each child by id
 * and throws a NullPointerException naming the first one missing. The contentLayout field is the
 * root view itself, not a child.
 */
package com.prisario.videoeditor.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.seekbar.DialSeekbar;

import media.moviestudio.video.maker.R;

public final class PopExportRatioLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootLayout;

  @NonNull
  public final AppCompatTextView bitRateTip;

  @NonNull
  public final DialSeekbar bitrateFrame;

  @NonNull
  public final AppCompatImageView ivQuestion;

  /**
   * This is the same object as rootLayout: bind assigns the cast root here instead of looking up
   * an id.
   */
  @NonNull
  public final LinearLayoutCompat contentLayout;

  @NonNull
  public final DialSeekbar rsbFrame;

  @NonNull
  public final DialSeekbar rsbResolution;

  @NonNull
  public final AppCompatTextView tvExportResolutionTip;

  @NonNull
  public final TextView tvTotalSize;

  private PopExportRatioLayoutBinding(@NonNull LinearLayoutCompat rootLayout,
      @NonNull AppCompatTextView bitRateTip, @NonNull DialSeekbar bitrateFrame,
      @NonNull AppCompatImageView ivQuestion, @NonNull LinearLayoutCompat contentLayout,
      @NonNull DialSeekbar rsbFrame, @NonNull DialSeekbar rsbResolution,
      @NonNull AppCompatTextView tvExportResolutionTip, @NonNull TextView tvTotalSize) {
    this.rootLayout = rootLayout;
    this.bitRateTip = bitRateTip;
    this.bitrateFrame = bitrateFrame;
    this.ivQuestion = ivQuestion;
    this.contentLayout = contentLayout;
    this.rsbFrame = rsbFrame;
    this.rsbResolution = rsbResolution;
    this.tvExportResolutionTip = tvExportResolutionTip;
    this.tvTotalSize = tvTotalSize;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootLayout;
  }

  /**
   * rootView must be the layout's own root, not its parent, because children are searched beneath
   * it and it is cast to LinearLayoutCompat.
   */
  @NonNull
  public static PopExportRatioLayoutBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    // Lookups and the root cast run in the order written. A break skips everything after it and
    // goes to the exception.
    missingId: {
      id = R.id.bit_rate_tip;
      AppCompatTextView bitRateTip = ViewBindings.findChildViewById(rootView, id);
      if (bitRateTip == null) {
        break missingId;
      }

      id = R.id.bitrate_frame;
      DialSeekbar bitrateFrame = ViewBindings.findChildViewById(rootView, id);
      if (bitrateFrame == null) {
        break missingId;
      }

      // The resource id is iv_quetion, used as it stands, while the field is ivQuestion.
      id = R.id.iv_quetion;
      AppCompatImageView ivQuestion = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestion == null) {
        break missingId;
      }

      // This step needs no id, so it cannot take the missing-view path. It runs before the
      // remaining lookups, so a root of the wrong type throws ClassCastException here even when
      // rsb_frame is also absent.
      LinearLayoutCompat contentLayout = (LinearLayoutCompat) rootView;

      id = R.id.rsb_frame;
      DialSeekbar rsbFrame = ViewBindings.findChildViewById(rootView, id);
      if (rsbFrame == null) {
        break missingId;
      }

      id = R.id.rsb_resolution;
      DialSeekbar rsbResolution = ViewBindings.findChildViewById(rootView, id);
      if (rsbResolution == null) {
        break missingId;
      }

      id = R.id.tv_export_resolution_tip;
      AppCompatTextView tvExportResolutionTip = ViewBindings.findChildViewById(rootView, id);
      if (tvExportResolutionTip == null) {
        break missingId;
      }

      id = R.id.tv_total_size;
      TextView tvTotalSize = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalSize == null) {
        break missingId;
      }

      return new PopExportRatioLayoutBinding((LinearLayoutCompat) rootView, bitRateTip, bitrateFrame,
          ivQuestion, contentLayout, rsbFrame, rsbResolution, tvExportResolutionTip, tvTotalSize);
    }
    // Reached only after a break. id holds the failed lookup, and getResourceName gives its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Looks up the two required children of an already inflated FrameLayout-rooted view, a
 * ShapeableImageView and a TextView, and keeps them with the root in final fields. Only bind is
 * offered, so the caller must inflate the view before binding it.
 */
package com.prisario.videoeditor.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import media.moviestudio.video.maker.R;

public final class LayoutMainDraftItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeableImageView ivDraftsIcon;

  @NonNull
  public final TextView tvDraftsDuration;

  private LayoutMainDraftItemBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeableImageView ivDraftsIcon, @NonNull TextView tvDraftsDuration) {
    this.rootView = rootView;
    this.ivDraftsIcon = ivDraftsIcon;
    this.tvDraftsDuration = tvDraftsDuration;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainDraftItemBinding bind(@NonNull View rootView) {
    int id;
    // Checks run icon first, then duration; the first null breaks out with id still set to that
    // view's ID, and the code after the block reports it by resource name.
    missingId: {
      id = R.id.iv_drafts_icon;
      ShapeableImageView ivDraftsIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDraftsIcon == null) {
        break missingId;
      }

      id = R.id.tv_drafts_duration;
      TextView tvDraftsDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDraftsDuration == null) {
        break missingId;
      }

      return new LayoutMainDraftItemBinding((FrameLayout) rootView, ivDraftsIcon, tvDraftsDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

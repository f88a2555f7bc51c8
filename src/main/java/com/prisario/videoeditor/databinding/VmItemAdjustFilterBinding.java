/*
 * Binds one vm_item_adjust_filter layout, rooted in a ConstraintLayout, to its thumbnail image,
 * its name text and the view under tv_adjust_exist. The only inflate overload takes a parent
 * argument, which may be null, and passes the new view to bind. bind resolves the three ids in
 * order and throws, naming the first one absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import media.moviestudio.video.maker.R;

public final class VmItemAdjustFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivAdjustThumb;

  /**
   * Typed as plain View, so no TextView methods are reachable through this field without a cast.
   */
  @NonNull
  public final View tvAdjustExist;

  @NonNull
  public final TextView tvAdjustName;

  private VmItemAdjustFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivAdjustThumb, @NonNull View tvAdjustExist,
      @NonNull TextView tvAdjustName) {
    this.rootView = rootView;
    this.ivAdjustThumb = ivAdjustThumb;
    this.tvAdjustExist = tvAdjustExist;
    this.tvAdjustName = tvAdjustName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VmItemAdjustFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vm_item_adjust_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VmItemAdjustFilterBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id set for the error below.
    int id;
    missingId:
    {
      id = R.id.iv_adjust_thumb;
      AppCompatImageView ivAdjustThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivAdjustThumb == null) {
        break missingId;
      }

      id = R.id.tv_adjust_exist;
      View tvAdjustExist = ViewBindings.findChildViewById(rootView, id);
      if (tvAdjustExist == null) {
        break missingId;
      }

      id = R.id.tv_adjust_name;
      TextView tvAdjustName = ViewBindings.findChildViewById(rootView, id);
      if (tvAdjustName == null) {
        break missingId;
      }

      // The cast requires the item's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new VmItemAdjustFilterBinding((ConstraintLayout) rootView, ivAdjustThumb,
          tvAdjustExist, tvAdjustName);
    }
    // If iv_adjust_thumb is absent, id still equals R.id.iv_adjust_thumb, and the message ends
    // with its id/iv_adjust_thumb resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

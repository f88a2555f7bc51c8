/*
 * Binds the bottom_edit_photo_layout resource to two typed fields, a RecyclerView and a
 * ToastDisableTabLayout, under a ConstraintLayout root. inflate creates the tree, and bind
 * resolves both ids in order, returning a complete binding or throwing when one is missing.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.ToastDisableTabLayout;

import media.moviestudio.video.maker.R;

public final class BottomEditPhotoLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView bottomRecyclerView;

  @NonNull
  public final ToastDisableTabLayout editTabs;

  private BottomEditPhotoLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView bottomRecyclerView, @NonNull ToastDisableTabLayout editTabs) {
    this.rootView = rootView;
    this.bottomRecyclerView = bottomRecyclerView;
    this.editTabs = editTabs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomEditPhotoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomEditPhotoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root, with parent used only for layout
    // params. Attaching happens through addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_edit_photo_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up bottom_recyclerview, then edit_tabs. If neither exists, the reported id is
   * bottom_recyclerview, because that check fails first.
   */
  @NonNull
  public static BottomEditPhotoLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bottom_recyclerview;
      RecyclerView bottomRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (bottomRecyclerView == null) {
        break missingId;
      }

      id = R.id.edit_tabs;
      ToastDisableTabLayout editTabs = ViewBindings.findChildViewById(rootView, id);
      if (editTabs == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new BottomEditPhotoLayoutBinding((ConstraintLayout) rootView, bottomRecyclerView,
          editTabs);
    }
    // Converts the failed id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

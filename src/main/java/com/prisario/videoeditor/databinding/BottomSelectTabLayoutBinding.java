/*
 * Binds the bottom_select_tab_layout resource, exposing a RecyclerView, an AppCompatImageView and
 * a ToastDisableTabLayout under a ConstraintLayout root. inflate builds the tree, and bind looks
 * up bottom_recyclerview, iv_none and theme_tab in that order. bind returns the binding or throws
 * for the first id that is missing.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.ToastDisableTabLayout;

import media.moviestudio.video.maker.R;

public final class BottomSelectTabLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView bottomRecyclerView;

  @NonNull
  public final AppCompatImageView ivNone;

  @NonNull
  public final ToastDisableTabLayout themeTab;

  private BottomSelectTabLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView bottomRecyclerView, @NonNull AppCompatImageView ivNone,
      @NonNull ToastDisableTabLayout themeTab) {
    this.rootView = rootView;
    this.bottomRecyclerView = bottomRecyclerView;
    this.ivNone = ivNone;
    this.themeTab = themeTab;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSelectTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSelectTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so the returned root, not parent, is what gets
    // bound. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_select_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSelectTabLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If only theme_tab is missing, the first two lookups pass and id is R.id.theme_tab at the
    // break.
    missingId: {
      id = R.id.bottom_recyclerview;
      RecyclerView bottomRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (bottomRecyclerView == null) {
        break missingId;
      }

      id = R.id.iv_none;
      AppCompatImageView ivNone = ViewBindings.findChildViewById(rootView, id);
      if (ivNone == null) {
        break missingId;
      }

      id = R.id.theme_tab;
      ToastDisableTabLayout themeTab = ViewBindings.findChildViewById(rootView, id);
      if (themeTab == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; the cast fails otherwise.
      return new BottomSelectTabLayoutBinding((ConstraintLayout) rootView, bottomRecyclerView,
          ivNone, themeTab);
    }
    // Turns the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

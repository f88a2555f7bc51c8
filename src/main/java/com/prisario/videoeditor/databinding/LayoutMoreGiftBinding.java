/*
 * Wraps the gift layout's root LinearLayout and holds nothing else, since no child views are
 * looked up. inflate always inflates detached and attaches by hand when asked.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import media.moviestudio.video.maker.R;

/**
 * Binding for the settings screen's gift entry; callers only show or hide its root.
 */
public final class LayoutMoreGiftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutMoreGiftBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMoreGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is this layout's root; a given parent only supplies
    // its layout params.
    View root = inflater.inflate(R.layout.layout_more_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMoreGiftBinding bind(@NonNull View rootView) {
    // With no child lookups to fail first, a null root would pass the cast unchecked and be
    // stored, breaking getRoot's non-null contract.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the layout's root is not a LinearLayout.
    return new LayoutMoreGiftBinding((LinearLayout) rootView);
  }
}

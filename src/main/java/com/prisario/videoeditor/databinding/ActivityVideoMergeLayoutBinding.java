/*
 * Provides a view binding whose getRoot returns the TranslucentBarFrameLayout held in its one
 * rootView field.
 */
package com.prisario.videoeditor.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.welmerix.common.view.translucent.TranslucentBarFrameLayout;

/**
 * A view binding with a {@link TranslucentBarFrameLayout} root.
 */
public final class ActivityVideoMergeLayoutBinding implements ViewBinding {
  @NonNull private TranslucentBarFrameLayout rootView;

  /**
   * Narrows the ViewBinding return type to TranslucentBarFrameLayout, so callers get the concrete
   * root type without casting.
   */
  @Override
  @NonNull
  public TranslucentBarFrameLayout getRoot() {
    return rootView;
  }
}

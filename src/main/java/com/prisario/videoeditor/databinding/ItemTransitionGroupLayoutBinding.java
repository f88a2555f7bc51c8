/*
 * Keeps a SquareCornerFrameLayout root reference and hands it out through getRoot, with no child
 * view fields bound.
 */
package com.prisario.videoeditor.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prisario.videoeditor.view.square.SquareCornerFrameLayout;

public final class ItemTransitionGroupLayoutBinding implements ViewBinding {
  @NonNull
  private SquareCornerFrameLayout rootView;

  @Override
  @NonNull
  public SquareCornerFrameLayout getRoot() {
    return rootView;
  }
}

/*
 * Holds a CornerFrameLayout root reference and returns it through getRoot; the class binds no
 * child views of its own.
 */
package com.prisario.videoeditor.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prisario.videoeditor.view.square.CornerFrameLayout;

public final class LayoutAdmobNativeThemeBinding implements ViewBinding {
  @NonNull
  private CornerFrameLayout rootView;

  @Override
  @NonNull
  public CornerFrameLayout getRoot() {
    return rootView;
  }
}

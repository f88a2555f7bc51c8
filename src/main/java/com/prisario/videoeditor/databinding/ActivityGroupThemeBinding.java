/*
 * Exposes a screen root typed as MyParentNestScrollView through getRoot; it binds no child views
 * and has no inflate or bind methods.
 */
package com.prisario.videoeditor.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prisario.videoeditor.utils.twolayerscrollconflict.MyParentNestScrollView;

public final class ActivityGroupThemeBinding implements ViewBinding {
  @NonNull
  private MyParentNestScrollView rootView;

  @Override
  @NonNull
  public MyParentNestScrollView getRoot() {
    return rootView;
  }
}

/*
 * Declares a ViewBinding whose root is a TranslucentBarLinearLayout held in the private rootView
 * field, which getRoot returns unchanged with its concrete type.
 */
package com.prisario.videoeditor.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.welmerix.common.view.translucent.TranslucentBarLinearLayout;

public final class VmActivityShopDetailsBinding implements ViewBinding {
  @NonNull
  private TranslucentBarLinearLayout rootView;

  @Override
  @NonNull
  public TranslucentBarLinearLayout getRoot() {
    return rootView;
  }
}

/*
 * Keeps an AdContainsConstraintLayout root reference and exposes it through the ViewBinding
 * getRoot method, with no child view fields.
 */
package com.prisario.videoeditor.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prisario.videoeditor.view.square.AdContainsConstraintLayout;

public final class LayoutAdmobNativeThemeChildBinding implements ViewBinding {
  @NonNull
  private AdContainsConstraintLayout rootView;

  @Override
  @NonNull
  public AdContainsConstraintLayout getRoot() {
    return rootView;
  }
}

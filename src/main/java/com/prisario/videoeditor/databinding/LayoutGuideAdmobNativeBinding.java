/*
 * Keeps a NativeAdsContainer root reference and returns it from getRoot as its ViewBinding root,
 * binding no children.
 */
package com.prisario.videoeditor.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prisario.adv.NativeAdsContainer;

public final class LayoutGuideAdmobNativeBinding implements ViewBinding {
  @NonNull
  private NativeAdsContainer rootView;

  @Override
  @NonNull
  public NativeAdsContainer getRoot() {
    return rootView;
  }
}

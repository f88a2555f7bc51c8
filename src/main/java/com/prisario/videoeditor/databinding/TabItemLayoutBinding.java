/*
 * Returns the LinearLayoutCompat held in rootView as the ViewBinding root; this class has no
 * inflate or bind methods.
 */
package com.prisario.videoeditor.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class TabItemLayoutBinding implements ViewBinding {
  @NonNull
  private LinearLayoutCompat rootView;

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }
}

/*
 * Exposes a ListView as this binding's root through the ViewBinding getRoot method.
 */
package com.prisario.videoeditor.databinding;

import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PopupwindowListBinding implements ViewBinding {
  @NonNull
  private ListView rootView;

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }
}

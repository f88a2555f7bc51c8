/*
 * Exposes a screen root typed as TranslucentBarLinearLayout through getRoot; it binds no child
 * views and has no inflate or bind methods.
 */
package com.prisario.videoeditor.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.welmerix.common.view.translucent.TranslucentBarLinearLayout;

public final class ActivityFirstLaunchLanguageBinding implements ViewBinding {
  @NonNull
  private TranslucentBarLinearLayout rootView;

  @Override
  @NonNull
  public TranslucentBarLinearLayout getRoot() {
    return rootView;
  }
}

package com.prisario.videoeditor.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.welmerix.common.view.translucent.TranslucentBarFrameLayout;

/**
 * rootView is never assigned and no inflate or bind exists, so getRoot returns null.
 */
public final class ActivityFirstLaunchGuideBinding implements ViewBinding {
  @NonNull
  private TranslucentBarFrameLayout rootView;

  @Override
  @NonNull
  public TranslucentBarFrameLayout getRoot() {
    return rootView;
  }
}

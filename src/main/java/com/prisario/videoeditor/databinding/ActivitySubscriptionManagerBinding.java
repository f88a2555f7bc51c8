package com.prisario.videoeditor.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding with a {@link LinearLayout} root.
 */
public final class ActivitySubscriptionManagerBinding implements ViewBinding {
  /**
   * No inflate or bind method here sets this field, so getRoot() returns null unless it is
   * assigned somewhere else.
   */
  @NonNull private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}

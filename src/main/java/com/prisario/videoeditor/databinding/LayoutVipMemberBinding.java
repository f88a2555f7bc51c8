/*
 * Exposes a LinearLayout through the ViewBinding interface; getRoot returns the stored root field
 * as is.
 */
package com.prisario.videoeditor.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutVipMemberBinding implements ViewBinding {

  @NonNull
  private LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}

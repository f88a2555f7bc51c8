/*
 * Keeps a RelativeLayout root reference and returns it from getRoot as the ViewBinding contract
 * requires, binding no children.
 */
package com.prisario.videoeditor.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemVideoMergeEditLayoutBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}

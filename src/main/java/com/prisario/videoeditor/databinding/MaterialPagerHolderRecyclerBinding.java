/*
 * Binds a layout whose root is itself a NestScrollVerticalRecyclerView and that has no id-bearing
 * children to resolve, so bind only checks for null and casts.
 */
package com.prisario.videoeditor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollVerticalRecyclerView;

public final class MaterialPagerHolderRecyclerBinding implements ViewBinding {

  @NonNull
  private final NestScrollVerticalRecyclerView root;

  private MaterialPagerHolderRecyclerBinding(@NonNull NestScrollVerticalRecyclerView root) {
    this.root = root;
  }

  @Override
  @NonNull
  public NestScrollVerticalRecyclerView getRoot() {
    return root;
  }

  @NonNull
  public static MaterialPagerHolderRecyclerBinding bind(@NonNull View rootView) {
    // The explicit check yields a NullPointerException that names the argument. A non-null view of
    // another type instead fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MaterialPagerHolderRecyclerBinding((NestScrollVerticalRecyclerView) rootView);
  }
}

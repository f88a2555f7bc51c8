/*
 * Wraps the item_menu_sort layout: inflate builds the view tree and hands it to bind, which finds
 * each required child by ID and throws if any is absent. The returned object keeps the
 * RelativeLayout root and three child views in final fields, so callers reach them without
 * repeated lookups.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import media.moviestudio.video.maker.R;

public final class ItemMenuSortBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivMenuSort;

  @NonNull
  public final AppCompatImageView ivMenuSortOp;

  @NonNull
  public final AppCompatTextView tvMenuSort;

  private ItemMenuSortBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivMenuSort, @NonNull AppCompatImageView ivMenuSortOp,
      @NonNull AppCompatTextView tvMenuSort) {
    this.rootView = rootView;
    this.ivMenuSort = ivMenuSort;
    this.ivMenuSortOp = ivMenuSortOp;
    this.tvMenuSort = tvMenuSort;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // while a non-null parent still supplies layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.item_menu_sort, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuSortBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out of this block leaves it holding the first ID
    // that was not found; lookups run in field order.
    missingId: {
      id = R.id.iv_menu_sort;
      AppCompatImageView ivMenuSort = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuSort == null) {
        break missingId;
      }

      id = R.id.iv_menu_sort_op;
      AppCompatImageView ivMenuSortOp = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuSortOp == null) {
        break missingId;
      }

      id = R.id.tv_menu_sort;
      AppCompatTextView tvMenuSort = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuSort == null) {
        break missingId;
      }

      return new ItemMenuSortBinding((RelativeLayout) rootView, ivMenuSort, ivMenuSortOp,
          tvMenuSort);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_menu_sort layout to typed fields. inflate builds the view tree, bind looks up
 * each required child by ID and hands the views to the private constructor, and getRoot returns
 * the LinearLayout at the top. A missing child ends in a NullPointerException naming its resource,
 * so a returned binding has every field set.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.CustomToolbarLayout;

import media.moviestudio.video.maker.R;

public final class ActivityMenuSortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomToolbarLayout customToolbarLayout;

  @NonNull
  public final RecyclerView rvMenuSort;

  private ActivityMenuSortBinding(@NonNull LinearLayout rootView,
      @NonNull CustomToolbarLayout customToolbarLayout, @NonNull RecyclerView rvMenuSort) {
    this.rootView = rootView;
    this.customToolbarLayout = customToolbarLayout;
    this.rvMenuSort = rvMenuSort;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMenuSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMenuSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view by hand afterwards, so a null parent with
    // attachToParent true fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_menu_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMenuSortBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so breaking out of this block leaves id on the first
    // child not found, checked in the order toolbar then list.
    missingId: {
      id = R.id.custom_toolbar_layout;
      CustomToolbarLayout customToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (customToolbarLayout == null) {
        break missingId;
      }

      id = R.id.rv_menu_sort;
      RecyclerView rvMenuSort = ViewBindings.findChildViewById(rootView, id);
      if (rvMenuSort == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, otherwise this cast throws ClassCastException
      // rather than the missing-ID error.
      return new ActivityMenuSortBinding((LinearLayout) rootView, customToolbarLayout, rvMenuSort);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

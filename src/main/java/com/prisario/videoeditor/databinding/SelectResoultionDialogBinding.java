/*
 * Inflates the resolution dialog and binds its radio group and size-label column, both required.
 * The inflate overloads funnel into bind, which checks ratio_group first, then size_group, and
 * throws NullPointerException with the resource name of the first one absent. A binding that is
 * returned therefore always has both fields set.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import media.moviestudio.video.maker.R;

/**
 * Binding for the compress screen's resolution dialog: ratioGroup holds one radio button per
 * RateQualityType in enum order, sizeGroup the estimated size label of each, row for row.
 */
public final class SelectResoultionDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup ratioGroup;

  @NonNull
  public final LinearLayout sizeGroup;

  private SelectResoultionDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup ratioGroup, @NonNull LinearLayout sizeGroup) {
    this.rootView = rootView;
    this.ratioGroup = ratioGroup;
    this.sizeGroup = sizeGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectResoultionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so the root is never added and has no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectResoultionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so inflate returns this layout's root; any parent only
    // shapes its layout params.
    View root = inflater.inflate(R.layout.select_resoultion_dialog, parent, false);
    if (attachToParent) {
      // parent is dereferenced when attaching, so attachToParent true with a null parent throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectResoultionDialogBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks here to the single error path. Because id was set just before the
    // failed lookup, a missing ratio_group is reported even when size_group is present too.
    missingId: {
      id = R.id.ratio_group;
      RadioGroup ratioGroup = ViewBindings.findChildViewById(rootView, id);
      if (ratioGroup == null) {
        break missingId;
      }

      id = R.id.size_group;
      LinearLayout sizeGroup = ViewBindings.findChildViewById(rootView, id);
      if (sizeGroup == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout's root is not a LinearLayout.
      return new SelectResoultionDialogBinding((LinearLayout) rootView, ratioGroup, sizeGroup);
    }
    // The message carries the full package:type/entry name of the absent ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates the quality dialog and binds its two required children, the radio group and the
 * size-label column. inflate always inflates detached and attaches by hand if asked. bind looks
 * the two up in order and throws NullPointerException naming the first absent ID, so a returned
 * binding never holds a null field.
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
 * Binding for the compress screen's quality dialog: qualityGroup holds the high, medium and low
 * buttons in that order, sizeGroup the estimated size label of each, row for row.
 */
public final class SelectQualityDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup qualityGroup;

  @NonNull
  public final LinearLayout sizeGroup;

  private SelectQualityDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup qualityGroup, @NonNull LinearLayout sizeGroup) {
    this.rootView = rootView;
    this.qualityGroup = qualityGroup;
    this.sizeGroup = sizeGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectQualityDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectQualityDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the return value as the layout's root, not the
    // parent.
    View root = inflater.inflate(R.layout.select_quality_dialog, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectQualityDialogBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block shares one failure path; id records the last ID looked up, which is the
    // one reported.
    missingId: {
      id = R.id.quality_group;
      RadioGroup qualityGroup = ViewBindings.findChildViewById(rootView, id);
      if (qualityGroup == null) {
        break missingId;
      }

      // This uses the same size_group ID as the resolution dialog, so each lookup depends on the
      // root it is given to find the right view.
      id = R.id.size_group;
      LinearLayout sizeGroup = ViewBindings.findChildViewById(rootView, id);
      if (sizeGroup == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new SelectQualityDialogBinding((LinearLayout) rootView, qualityGroup, sizeGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

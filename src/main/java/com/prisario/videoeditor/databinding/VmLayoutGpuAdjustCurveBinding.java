/*
 * Binds the views of the curve adjustment layout. inflate turns the layout resource into a view
 * tree and hands its root to bind, which looks up each of seven required child views by ID and
 * keeps them in final fields. getRoot returns the top ConstraintLayout. An instance is created
 * only when every child view was found; otherwise bind throws, so callers can use the fields
 * without null checks.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.photoeditor.view.editor.curve.ColorAdjustButton;
import com.prisario.videoeditor.view.editor.curve.CurveView;

import media.moviestudio.video.maker.R;

public final class VmLayoutGpuAdjustCurveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ColorAdjustButton btnColorBlue;

  @NonNull
  public final ColorAdjustButton btnColorGreen;

  @NonNull
  public final ColorAdjustButton btnColorRed;

  @NonNull
  public final ColorAdjustButton btnColorWhite;

  @NonNull
  public final AppCompatImageView btnCurveReset;

  @NonNull
  public final CurveView curveView;

  @NonNull
  public final LinearLayout layoutColorAdjust;

  private VmLayoutGpuAdjustCurveBinding(@NonNull ConstraintLayout rootView,
      @NonNull ColorAdjustButton btnColorBlue, @NonNull ColorAdjustButton btnColorGreen,
      @NonNull ColorAdjustButton btnColorRed,
      @NonNull ColorAdjustButton btnColorWhite,
      @NonNull AppCompatImageView btnCurveReset, @NonNull CurveView curveView,
      @NonNull LinearLayout layoutColorAdjust) {
    this.rootView = rootView;
    this.btnColorBlue = btnColorBlue;
    this.btnColorGreen = btnColorGreen;
    this.btnColorRed = btnColorRed;
    this.btnColorWhite = btnColorWhite;
    this.btnCurveReset = btnCurveReset;
    this.curveView = curveView;
    this.layoutColorAdjust = layoutColorAdjust;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is neither attached nor given layout params from a
   * parent.
   */
  @NonNull
  public static VmLayoutGpuAdjustCurveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VmLayoutGpuAdjustCurveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the root is added below by addView,
    // while passing the parent still lets layout params be generated from it.
    View root = inflater.inflate(R.layout.vm_layout_gpu_adjust_curve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VmLayoutGpuAdjustCurveBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the error path below; id always holds the ID
    // being looked up at that moment.
    missingId: {
      id = R.id.btn_color_blue;
      ColorAdjustButton btnColorBlue = ViewBindings.findChildViewById(rootView, id);
      if (btnColorBlue == null) {
        break missingId;
      }

      id = R.id.btn_color_green;
      ColorAdjustButton btnColorGreen = ViewBindings.findChildViewById(rootView, id);
      if (btnColorGreen == null) {
        break missingId;
      }

      id = R.id.btn_color_red;
      ColorAdjustButton btnColorRed = ViewBindings.findChildViewById(rootView, id);
      if (btnColorRed == null) {
        break missingId;
      }

      id = R.id.btn_color_white;
      ColorAdjustButton btnColorWhite = ViewBindings.findChildViewById(rootView, id);
      if (btnColorWhite == null) {
        break missingId;
      }

      id = R.id.btn_curve_reset;
      AppCompatImageView btnCurveReset = ViewBindings.findChildViewById(rootView, id);
      if (btnCurveReset == null) {
        break missingId;
      }

      id = R.id.curveView;
      CurveView curveView = ViewBindings.findChildViewById(rootView, id);
      if (curveView == null) {
        break missingId;
      }

      id = R.id.layout_color_adjust;
      LinearLayout layoutColorAdjust = ViewBindings.findChildViewById(rootView, id);
      if (layoutColorAdjust == null) {
        break missingId;
      }

      // The cast needs the layout's top view to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new VmLayoutGpuAdjustCurveBinding((ConstraintLayout) rootView, btnColorBlue,
          btnColorGreen, btnColorRed, btnColorWhite, btnCurveReset, curveView, layoutColorAdjust);
    }
    // id still holds the ID whose lookup failed. For example, if the red button is absent, id was
    // last set to R.id.btn_color_red, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

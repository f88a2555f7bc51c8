/*
 * Holds typed references to the views of the adjust-setting dialog layout: two RelativeLayout
 * containers and three TextViews. inflate builds the view tree and hands its root to bind, the
 * only caller of the private constructor, which looks up each required child by id. A binding
 * exists only if all five children were found; otherwise bind throws, naming the first missing id.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import media.moviestudio.video.maker.R;

public final class DialogAdjustSettingLayoutBinding implements ViewBinding {
  /**
   * Exposed through getRoot, whose return type narrows the interface's View to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final RelativeLayout applyAll;

  @NonNull
  public final RelativeLayout resetAll;

  @NonNull
  public final TextView filterName;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textThree;

  private DialogAdjustSettingLayoutBinding(@NonNull RelativeLayout root,
      @NonNull RelativeLayout applyAll, @NonNull RelativeLayout resetAll,
      @NonNull TextView filterName, @NonNull TextView textOne, @NonNull TextView textThree) {
    this.root = root;
    this.applyAll = applyAll;
    this.resetAll = resetAll;
    this.filterName = filterName;
    this.textOne = textOne;
    this.textThree = textThree;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogAdjustSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so LayoutInflater returns the layout's own root rather than parent,
    // which is what bind needs, while parent still supplies layout params. Attaching happens by
    // hand below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_adjust_setting_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAdjustSettingLayoutBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported.
    int id;
    // Each step sets id before searching, so a break leaves id on the view that was absent. For
    // example, if rl_reset_all is missing, the exception names that resource and the later lookups
    // are skipped.
    missingId: {
      id = R.id.rl_apply_all;
      RelativeLayout applyAll = ViewBindings.findChildViewById(rootView, id);
      if (applyAll == null) {
        break missingId;
      }

      id = R.id.rl_reset_all;
      RelativeLayout resetAll = ViewBindings.findChildViewById(rootView, id);
      if (resetAll == null) {
        break missingId;
      }

      id = R.id.single_fliter_name_txt;
      TextView filterName = ViewBindings.findChildViewById(rootView, id);
      if (filterName == null) {
        break missingId;
      }

      id = R.id.text_one;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.text_three;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      // The bound view must be the RelativeLayout root, or this cast throws ClassCastException.
      return new DialogAdjustSettingLayoutBinding((RelativeLayout) rootView, applyAll, resetAll,
          filterName, textOne, textThree);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the required views of the activity_add_blank_layout layout so callers
 * avoid repeated lookups. inflate builds the view tree from that layout and passes it to bind.
 * bind finds each required child by id and throws as soon as one is absent, and getRoot returns
 * the top LinearLayout.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.BlankView;
import com.prisario.videoeditor.view.CircleRelativeLayout;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.seekbar.ColorPickerView;

import media.moviestudio.video.maker.R;

public final class ActivityAddBlankLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BlankView blankView;

  @NonNull
  public final ColorPickerView colorPickerView;

  /**
   * Bound from the view with id crl_color.
   */
  @NonNull
  public final CircleRelativeLayout colorCircleLayout;

  @NonNull
  public final CustomToolbarLayout toolbarLayout;

  /**
   * Bound from the view with id rl_ok.
   */
  @NonNull
  public final TextView okButton;

  private ActivityAddBlankLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull BlankView blankView, @NonNull ColorPickerView colorPickerView,
      @NonNull CircleRelativeLayout colorCircleLayout,
      @NonNull CustomToolbarLayout toolbarLayout, @NonNull TextView okButton) {
    this.rootView = rootView;
    this.blankView = blankView;
    this.colorPickerView = colorPickerView;
    this.colorCircleLayout = colorCircleLayout;
    this.toolbarLayout = toolbarLayout;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddBlankLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddBlankLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent so the root gets matching layout params, but attaches it
    // separately. attachToParent true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_add_blank_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in turn. The first one missing breaks out of the labeled block
   * with id still holding its resource id, and that id is turned into a resource name for the
   * exception message.
   */
  @NonNull
  public static ActivityAddBlankLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.blank_view;
      BlankView blankView = ViewBindings.findChildViewById(rootView, id);
      if (blankView == null) {
        break missingId;
      }

      id = R.id.color_pick_view;
      ColorPickerView colorPickerView = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerView == null) {
        break missingId;
      }

      id = R.id.crl_color;
      CircleRelativeLayout colorCircleLayout = ViewBindings.findChildViewById(rootView, id);
      if (colorCircleLayout == null) {
        break missingId;
      }

      id = R.id.custom_toolbar_layout;
      CustomToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.rl_ok;
      TextView okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws a ClassCastException.
      return new ActivityAddBlankLayoutBinding((LinearLayout) rootView, blankView, colorPickerView,
          colorCircleLayout, toolbarLayout, okButton);
    }
    // Reached only through a break; for example, if color_pick_view is absent, the message ends
    // with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

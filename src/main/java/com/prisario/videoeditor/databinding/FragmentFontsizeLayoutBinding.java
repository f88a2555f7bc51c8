/*
 * Binds a small font-size layout with a RelativeLayout root to two fields, the picker and its text
 * view. inflate creates the tree, and bind checks both ids in order before constructing the
 * binding.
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

import com.prisario.videoeditor.view.seekbar.TextSizePickerView;

import media.moviestudio.video.maker.R;

public final class FragmentFontsizeLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextSizePickerView sizePicker;

  @NonNull
  public final TextView sizeText;

  private FragmentFontsizeLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextSizePickerView sizePicker, @NonNull TextView sizeText) {
    this.rootView = rootView;
    this.sizePicker = sizePicker;
    this.sizeText = sizeText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFontsizeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because the view is added with addView after
   * inflating with attachToRoot false.
   */
  @NonNull
  public static FragmentFontsizeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_fontsize_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFontsizeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // If size_picker is missing, txt_size is never looked up and the exception names size_picker;
    // the binding is built only when both are found.
    missingId: {
      id = R.id.size_picker;
      TextSizePickerView sizePicker = ViewBindings.findChildViewById(rootView, id);
      if (sizePicker == null) {
        break missingId;
      }

      id = R.id.txt_size;
      TextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      // The cast to RelativeLayout throws ClassCastException if the given root is another type;
      // this binding has no separate mainLayout field for the root.
      return new FragmentFontsizeLayoutBinding((RelativeLayout) rootView, sizePicker, sizeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

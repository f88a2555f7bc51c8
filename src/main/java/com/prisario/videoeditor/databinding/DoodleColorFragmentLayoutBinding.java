/*
 * Holds typed references to the doodle color panel layout: a ColorPickerView, a SizePickerView
 * with down and up size AppCompatImageViews and a progress TextView, plus a ConstraintLayout and a
 * CircleRelativeLayout, all under a ConstraintLayout root. inflate builds the tree and passes its
 * root to bind, which resolves the seven children by id in declaration order. bind calls the
 * private constructor only when each one is present; if any is absent it throws a
 * NullPointerException naming that resource, so a returned binding never holds a null view.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.CircleRelativeLayout;
import com.prisario.videoeditor.view.seekbar.ColorPickerView;
import com.prisario.videoeditor.view.seekbar.SizePickerView;

import media.moviestudio.video.maker.R;

public final class DoodleColorFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ColorPickerView colorPicker;

  @NonNull
  public final AppCompatImageView downSize;

  /**
   * A descendant ConstraintLayout, separate from root although of the same class.
   */
  @NonNull
  public final ConstraintLayout sizeLayout;

  @NonNull
  public final CircleRelativeLayout colorLayout;

  @NonNull
  public final SizePickerView sizePicker;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final AppCompatImageView upSize;

  private DoodleColorFragmentLayoutBinding(@NonNull ConstraintLayout root,
      @NonNull ColorPickerView colorPicker, @NonNull AppCompatImageView downSize,
      @NonNull ConstraintLayout sizeLayout, @NonNull CircleRelativeLayout colorLayout,
      @NonNull SizePickerView sizePicker, @NonNull TextView progressText,
      @NonNull AppCompatImageView upSize) {
    this.root = root;
    this.colorPicker = colorPicker;
    this.downSize = downSize;
    this.sizeLayout = sizeLayout;
    this.colorLayout = colorLayout;
    this.sizePicker = sizePicker;
    this.progressText = progressText;
    this.upSize = upSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DoodleColorFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoodleColorFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root itself. addView below
    // dereferences parent, so attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.doodle_color_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoodleColorFragmentLayoutBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported.
    int id;
    // id is updated before every lookup so that, on break, the throw below reports the exact
    // missing view. With only tv_seek_progerss absent, the first five lookups pass and the message
    // names tv_seek_progerss.
    missingId: {
      id = R.id.color_pick_view;
      ColorPickerView colorPicker = ViewBindings.findChildViewById(rootView, id);
      if (colorPicker == null) {
        break missingId;
      }

      id = R.id.down_size;
      AppCompatImageView downSize = ViewBindings.findChildViewById(rootView, id);
      if (downSize == null) {
        break missingId;
      }

      id = R.id.layout_size;
      ConstraintLayout sizeLayout = ViewBindings.findChildViewById(rootView, id);
      if (sizeLayout == null) {
        break missingId;
      }

      id = R.id.rl_color;
      CircleRelativeLayout colorLayout = ViewBindings.findChildViewById(rootView, id);
      if (colorLayout == null) {
        break missingId;
      }

      id = R.id.size_picker;
      SizePickerView sizePicker = ViewBindings.findChildViewById(rootView, id);
      if (sizePicker == null) {
        break missingId;
      }

      // The same ids down_size, size_picker, tv_seek_progerss and up_size are also looked up by
      // the pen-size binding in its own layout.
      id = R.id.tv_seek_progerss;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.up_size;
      AppCompatImageView upSize = ViewBindings.findChildViewById(rootView, id);
      if (upSize == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout or this cast fails with ClassCastException.
      return new DoodleColorFragmentLayoutBinding((ConstraintLayout) rootView, colorPicker,
          downSize, sizeLayout, colorLayout, sizePicker, progressText, upSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

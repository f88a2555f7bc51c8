/*
 * Holds typed references to the pen-size panel layout: a SizePickerView, down and up
 * AppCompatImageViews and a progress TextView, under a ConstraintLayout root. Both inflate
 * overloads lead to bind, which looks up the four children by id and builds the binding only when
 * every one is found. Otherwise it throws with the resource name of the first missing view.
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

import com.prisario.videoeditor.view.seekbar.SizePickerView;

import media.moviestudio.video.maker.R;

public final class DoodlePensizeFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView downSize;

  @NonNull
  public final SizePickerView sizePicker;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final AppCompatImageView upSize;

  private DoodlePensizeFragmentLayoutBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView downSize, @NonNull SizePickerView sizePicker,
      @NonNull TextView progressText, @NonNull AppCompatImageView upSize) {
    this.root = root;
    this.downSize = downSize;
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
  public static DoodlePensizeFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoodlePensizeFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value as the layout root that bind expects. The
    // parent is attached manually and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.doodle_pensize_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoodlePensizeFragmentLayoutBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported.
    int id;
    // The labeled block lets any failed lookup skip the rest and jump to the throw, with id left
    // on the failing view. If down_size is missing, none of the later three lookups run.
    missingId: {
      id = R.id.down_size;
      AppCompatImageView downSize = ViewBindings.findChildViewById(rootView, id);
      if (downSize == null) {
        break missingId;
      }

      id = R.id.size_picker;
      SizePickerView sizePicker = ViewBindings.findChildViewById(rootView, id);
      if (sizePicker == null) {
        break missingId;
      }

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

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new DoodlePensizeFragmentLayoutBinding((ConstraintLayout) rootView, downSize,
          sizePicker, progressText, upSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

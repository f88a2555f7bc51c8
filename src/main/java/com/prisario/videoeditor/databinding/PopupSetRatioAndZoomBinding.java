/*
 * Gives typed access to the four required children of the popup_set_ratio_and_zoom layout, whose
 * root is a ConstraintLayout. The inflate overloads load the layout and pass its root to bind.
 * bind looks up recycler_ratio, sb_zoom, tv_sb and tv_zoom_value in that order and throws for the
 * first one missing. Otherwise it builds the binding with the root cast to ConstraintLayout.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.seekbar.ZoomScaleSeekBar;

import media.moviestudio.video.maker.R;

public final class PopupSetRatioAndZoomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind sets no adapter or layout manager on this list, so the caller must configure it before
   * any ratio items appear.
   */
  @NonNull
  public final RecyclerView recyclerRatio;

  @NonNull
  public final ZoomScaleSeekBar sbZoom;

  @NonNull
  public final TextView tvSb;

  @NonNull
  public final TextView tvZoomValue;

  private PopupSetRatioAndZoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerRatio, @NonNull ZoomScaleSeekBar sbZoom,
      @NonNull TextView tvSb, @NonNull TextView tvZoomValue) {
    this.rootView = rootView;
    this.recyclerRatio = recyclerRatio;
    this.sbZoom = sbZoom;
    this.tvSb = tvSb;
    this.tvZoomValue = tvZoomValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSetRatioAndZoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSetRatioAndZoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, so bind always receives the
    // inflated root. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.popup_set_ratio_and_zoom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupSetRatioAndZoomBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // If recycler_ratio and sb_zoom exist but tv_sb is missing, the break runs with id equal to
    // R.id.tv_sb. The message then names tv_sb, even when tv_zoom_value is also absent.
    missingId: {
      id = R.id.recycler_ratio;
      RecyclerView recyclerRatio = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRatio == null) {
        break missingId;
      }

      id = R.id.sb_zoom;
      ZoomScaleSeekBar sbZoom = ViewBindings.findChildViewById(rootView, id);
      if (sbZoom == null) {
        break missingId;
      }

      id = R.id.tv_sb;
      TextView tvSb = ViewBindings.findChildViewById(rootView, id);
      if (tvSb == null) {
        break missingId;
      }

      id = R.id.tv_zoom_value;
      TextView tvZoomValue = ViewBindings.findChildViewById(rootView, id);
      if (tvZoomValue == null) {
        break missingId;
      }

      return new PopupSetRatioAndZoomBinding((ConstraintLayout) rootView, recyclerRatio, sbZoom,
          tvSb, tvZoomValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the tab_item_adjust layout to typed fields. inflate loads the layout without attaching it,
 * adds it to a parent on request, and hands it to bind. bind looks up the one required child, then
 * either builds the binding or throws with the name of the missing id. The root FrameLayout also
 * serves as adjustContainer.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import media.moviestudio.video.maker.R;

public final class TabItemAdjustBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adjustContainer;

  @NonNull
  public final RecyclerView recyclerView;

  private TabItemAdjustBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout adjustContainer, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    // adjustContainer is the same object as rootView, because bind passes the cast root for both
    // arguments.
    this.adjustContainer = adjustContainer;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItemAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabItemAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false still lets a non-null parent supply layout params, and it keeps root as
    // the returned view rather than the parent; parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.tab_item_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabItemAdjustBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the inflated root is not a FrameLayout.
    FrameLayout adjustContainer = (FrameLayout) rootView;

    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerview);
      if (recyclerView == null) {
        id = R.id.recyclerview;
        break missingId;
      }

      return new TabItemAdjustBinding((FrameLayout) rootView, adjustContainer, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

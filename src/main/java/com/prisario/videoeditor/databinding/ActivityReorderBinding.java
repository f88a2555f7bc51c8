/*
 * Binds the activity_reorder layout to public typed fields: a LinearLayout root holding a toolbar,
 * a recycler, a tip label and two containers. inflate produces the tree and passes it to bind.
 * bind finds five children by ID in a fixed order and builds the binding through the private
 * constructor, or throws a NullPointerException naming the first ID not found.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.CustomToolbarLayout;

import media.moviestudio.video.maker.R;

public final class ActivityReorderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addClipTip;

  @NonNull
  public final CustomToolbarLayout customToolbarLayout;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final LinearLayout rlContainer;

  @NonNull
  public final FrameLayout rlTips;

  private ActivityReorderBinding(@NonNull LinearLayout rootView, @NonNull TextView addClipTip,
      @NonNull CustomToolbarLayout customToolbarLayout, @NonNull RecyclerView recycler,
      @NonNull LinearLayout rlContainer, @NonNull FrameLayout rlTips) {
    this.rootView = rootView;
    this.addClipTip = addClipTip;
    this.customToolbarLayout = customToolbarLayout;
    this.recycler = recycler;
    this.rlContainer = rlContainer;
    this.rlTips = rlTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; addView below attaches only when requested, and then it
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_reorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReorderBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID being searched, so a break leaves it on the failing child. With rl_container
    // absent, add_clip_tip, the toolbar and recycler pass and rl_container is reported.
    missingId: {
      id = R.id.add_clip_tip;
      TextView addClipTip = ViewBindings.findChildViewById(rootView, id);
      if (addClipTip == null) {
        break missingId;
      }

      id = R.id.custom_toolbar_layout;
      CustomToolbarLayout customToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (customToolbarLayout == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.rl_container;
      LinearLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      id = R.id.rl_tips;
      FrameLayout rlTips = ViewBindings.findChildViewById(rootView, id);
      if (rlTips == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; otherwise it throws ClassCastException
      // instead of the missing-ID error.
      return new ActivityReorderBinding((LinearLayout) rootView, addClipTip, customToolbarLayout,
          recycler, rlContainer, rlTips);
    }
    // Builds the message from the resource name of the ID that was being searched when the block
    // was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the tab_item_filter layout. inflate loads it without attaching it, adds it to a parent on
 * request, and passes it to bind. bind looks up six required children in a fixed order and stops
 * at the first one that is absent, throwing a NullPointerException that carries that id's resource
 * name. Only when all six are found does it cast the root to FrameLayout and build the binding,
 * whose public fields give callers direct access to the views.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import media.moviestudio.video.maker.R;

public final class TabItemFilterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout filterLayout;

  @NonNull
  public final RecyclerView filterRecyclerView;

  @NonNull
  public final RecyclerView filterSetRecyclerView;

  @NonNull
  public final AppCompatImageView backgroundImage;

  @NonNull
  public final RelativeLayout backLayout;

  @NonNull
  public final TextView backText;

  private TabItemFilterBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout filterLayout,
      @NonNull RecyclerView filterRecyclerView, @NonNull RecyclerView filterSetRecyclerView,
      @NonNull AppCompatImageView backgroundImage, @NonNull RelativeLayout backLayout,
      @NonNull TextView backText) {
    this.rootView = rootView;
    this.filterLayout = filterLayout;
    this.filterRecyclerView = filterRecyclerView;
    this.filterSetRecyclerView = filterSetRecyclerView;
    this.backgroundImage = backgroundImage;
    this.backLayout = backLayout;
    this.backText = backText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItemFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabItemFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards keeps root as the inflated layout rather
    // than the parent, while a given parent still shapes its layout params; attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.tab_item_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabItemFilterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Each lookup searches below the root, and the checks run in field order, so when several
      // ids are absent only the first is reported, filter_layout before filter_recyclerview and so
      // on.
      LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, R.id.filter_layout);
      if (filterLayout == null) {
        id = R.id.filter_layout;
        break missingId;
      }

      RecyclerView filterRecyclerView = ViewBindings.findChildViewById(rootView, R.id.filter_recyclerview);
      if (filterRecyclerView == null) {
        id = R.id.filter_recyclerview;
        break missingId;
      }

      RecyclerView filterSetRecyclerView = ViewBindings.findChildViewById(rootView, R.id.filter_set_recyclerview);
      if (filterSetRecyclerView == null) {
        id = R.id.filter_set_recyclerview;
        break missingId;
      }

      AppCompatImageView backgroundImage = ViewBindings.findChildViewById(rootView, R.id.iv_back_bg);
      if (backgroundImage == null) {
        id = R.id.iv_back_bg;
        break missingId;
      }

      RelativeLayout backLayout = ViewBindings.findChildViewById(rootView, R.id.rl_back);
      if (backLayout == null) {
        id = R.id.rl_back;
        break missingId;
      }

      TextView backText = ViewBindings.findChildViewById(rootView, R.id.tv_back);
      if (backText == null) {
        id = R.id.tv_back;
        break missingId;
      }

      // The cast happens only after every child is found, so a missing child is reported before a
      // wrong root type raises ClassCastException.
      return new TabItemFilterBinding((FrameLayout) rootView, filterLayout, filterRecyclerView,
          filterSetRecyclerView, backgroundImage, backLayout, backText);
    }
    // Converts the numeric id to its package:type/name form for the message; this line is reached
    // only through a break, so id is always set.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

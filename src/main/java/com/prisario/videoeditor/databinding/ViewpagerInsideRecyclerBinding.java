/*
 * Wraps the inflated viewpager_inside_recycler layout so callers get its SwipeRefreshLayout root
 * and its NestScrollVerticalRecyclerView child as typed fields, with no repeated lookups. Both
 * inflate overloads end in bind, which finds the child once, casts the root and builds a holder
 * whose fields never change. If the child is absent, bind throws rather than returning a partial
 * binding.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollVerticalRecyclerView;

import media.moviestudio.video.maker.R;

public final class ViewpagerInsideRecyclerBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final NestScrollVerticalRecyclerView recyclerView;

  private ViewpagerInsideRecyclerBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull NestScrollVerticalRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewpagerInsideRecyclerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the returned root is detached and the caller
    // places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewpagerInsideRecyclerBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams that suit it, and
    // attachment is done by hand below. A true attachToParent with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.viewpager_inside_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewpagerInsideRecyclerBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id set for the error below.
    int id;
    missingId:
    {
      id = R.id.recycler;
      NestScrollVerticalRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a SwipeRefreshLayout; any other root type throws
      // ClassCastException here.
      return new ViewpagerInsideRecyclerBinding((SwipeRefreshLayout) rootView, recyclerView);
    }
    // getResourceName turns the numeric id into a package:type/entry name, so a missing recycler
    // yields a message ending in id/recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

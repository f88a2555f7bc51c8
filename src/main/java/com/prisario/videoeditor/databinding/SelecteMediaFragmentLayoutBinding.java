/*
 * Declares view-binding glue for the media picker's page host layout. A caller gets an instance
 * from one of the inflate methods, or from bind on a view already inflated from the same layout.
 * Both routes end in bind, which looks up the four child views by id and wraps them with the root.
 * If any of the four views is absent, it fails at once, so the public fields are never null
 * afterwards.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import media.moviestudio.video.maker.R;

/**
 * Binding for the media picker's page host: the permission card with its close button, the tabs
 * (all, video, photo) and the pager they drive.
 */
public final class SelecteMediaFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvPemission;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final TabLayout tablayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so the four views are always found by bind first.
   */
  private SelecteMediaFragmentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cvPemission, @NonNull AppCompatImageView ivClose,
      @NonNull TabLayout tablayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.cvPemission = cvPemission;
    this.ivClose = ivClose;
    this.tablayout = tablayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelecteMediaFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the view unattached with no parent layout params; the caller adds getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelecteMediaFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so the call returns the layout's own root rather than the
    // parent, and bind searches the right tree; attaching by hand afterwards gives the same end
    // state.
    View root = inflater.inflate(R.layout.selecte_media_fragment_layout, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelecteMediaFragmentLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to one error path; id is set before each
    // lookup, so on a jump it still holds the id of the view that was missing.
    missingId: {
      id = R.id.cv_pemission;
      CardView cvPemission = ViewBindings.findChildViewById(rootView, id);
      if (cvPemission == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tablayout;
      TabLayout tablayout = ViewBindings.findChildViewById(rootView, id);
      if (tablayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new SelecteMediaFragmentLayoutBinding((LinearLayout) rootView, cvPemission, ivClose,
          tablayout, viewPager);
    }
    // getResourceName turns the id into a readable "package:type/name" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

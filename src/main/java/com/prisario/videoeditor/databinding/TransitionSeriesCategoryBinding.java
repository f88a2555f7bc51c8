/*
 * Binds the transition_series_category layout, whose root is a NestScrollLinearLayout holding a
 * NestScrollTabLayout and a ViewPager2. Only the three-argument inflate exists, so callers always
 * state a parent and whether to attach. It inflates without attaching, optionally adds the view to
 * the parent, then calls bind. bind finds both children by id or throws with the name of the first
 * missing id.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollLinearLayout;
import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollTabLayout;

import media.moviestudio.video.maker.R;

public final class TransitionSeriesCategoryBinding implements ViewBinding {
  @NonNull
  private final NestScrollLinearLayout rootView;

  @NonNull
  public final NestScrollTabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private TransitionSeriesCategoryBinding(@NonNull NestScrollLinearLayout rootView,
      @NonNull NestScrollTabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public NestScrollLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransitionSeriesCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation, so root is the inflated layout itself and not
    // the parent; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.transition_series_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransitionSeriesCategoryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // tabs is checked before view_pager, so if both are absent the message names tabs.
      NestScrollTabLayout tabLayout = ViewBindings.findChildViewById(rootView, R.id.tabs);
      if (tabLayout == null) {
        id = R.id.tabs;
        break missingId;
      }

      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, R.id.view_pager);
      if (viewPager == null) {
        id = R.id.view_pager;
        break missingId;
      }

      // Because the cast comes after the lookups, a root of another type fails with
      // ClassCastException only once both children exist.
      return new TransitionSeriesCategoryBinding((NestScrollLinearLayout) rootView, tabLayout,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

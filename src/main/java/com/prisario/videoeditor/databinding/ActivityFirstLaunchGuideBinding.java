/*
 * Turns an activity_first_launch_guide hierarchy into a binding after checking its one required
 * child. Both inflate methods end in bind, which looks up the pager with id view_pager under the
 * root. If the pager is absent, bind throws with the id's resource name; otherwise it casts the
 * root and builds the binding.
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

import com.welmerix.common.view.translucent.TranslucentBarFrameLayout;

import media.moviestudio.video.maker.R;

/**
 * Views of R.layout.activity_first_launch_guide: the pager of guide pages under a translucent-bar
 * root.
 */
public final class ActivityFirstLaunchGuideBinding implements ViewBinding {
  @NonNull
  private final TranslucentBarFrameLayout rootView;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityFirstLaunchGuideBinding(@NonNull TranslucentBarFrameLayout rootView,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public TranslucentBarFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFirstLaunchGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFirstLaunchGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater returns the layout root, not the parent; the addView below attaches
    // it instead and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_first_launch_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFirstLaunchGuideBinding bind(@NonNull View rootView) {
    // A single lookup needs no labeled block: a miss throws straight away, naming view_pager
    // through getResourceName.
    int id = R.id.view_pager;
    ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
    if (viewPager == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Throws ClassCastException if the root is not a TranslucentBarFrameLayout.
    return new ActivityFirstLaunchGuideBinding((TranslucentBarFrameLayout) rootView, viewPager);
  }
}

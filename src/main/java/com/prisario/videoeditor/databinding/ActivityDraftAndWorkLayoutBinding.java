/*
 * Binds the view tree of R.layout.activity_draft_and_work_layout to typed fields for its toolbar,
 * view pager, banner container and tab layout. The inflate overloads inflate the layout and pass
 * the root to bind. bind finds the four children by id and throws a NullPointerException naming
 * the first one that is absent. Otherwise the private constructor stores them together with the
 * root, which is reachable only through getRoot.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.adv.BannerAdsContainer;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.CustomViewPager;
import com.prisario.videoeditor.view.ToastDisableTabLayout;
import com.welmerix.common.view.translucent.TranslucentBarLinearLayout;

import media.moviestudio.video.maker.R;

public final class ActivityDraftAndWorkLayoutBinding implements ViewBinding {
  @NonNull
  private final TranslucentBarLinearLayout rootView;

  @NonNull
  public final CustomToolbarLayout customToolbarLayout;

  @NonNull
  public final CustomViewPager customViewPager;

  @NonNull
  public final BannerAdsContainer mainAdvBannerLayout;

  @NonNull
  public final ToastDisableTabLayout workDraftTab;

  private ActivityDraftAndWorkLayoutBinding(@NonNull TranslucentBarLinearLayout rootView,
      @NonNull CustomToolbarLayout customToolbarLayout, @NonNull CustomViewPager customViewPager,
      @NonNull BannerAdsContainer mainAdvBannerLayout,
      @NonNull ToastDisableTabLayout workDraftTab) {
    this.rootView = rootView;
    this.customToolbarLayout = customToolbarLayout;
    this.customViewPager = customViewPager;
    this.mainAdvBannerLayout = mainAdvBannerLayout;
    this.workDraftTab = workDraftTab;
  }

  @Override
  @NonNull
  public TranslucentBarLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDraftAndWorkLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from one and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDraftAndWorkLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is the layout root that bind expects.
    // A parent, if given, only supplies layout params. Attaching is done by hand when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_draft_and_work_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDraftAndWorkLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in order, and each break leaves id on the one that failed. For example, a
    // missing custom_view_pager ends the search before main_adv_banner_layout and work_draft_tab
    // are tried.
    missingId: {
      id = R.id.custom_toolbar_layout;
      CustomToolbarLayout customToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (customToolbarLayout == null) {
        break missingId;
      }

      id = R.id.custom_view_pager;
      CustomViewPager customViewPager = ViewBindings.findChildViewById(rootView, id);
      if (customViewPager == null) {
        break missingId;
      }

      id = R.id.main_adv_banner_layout;
      BannerAdsContainer mainAdvBannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainAdvBannerLayout == null) {
        break missingId;
      }

      id = R.id.work_draft_tab;
      ToastDisableTabLayout workDraftTab = ViewBindings.findChildViewById(rootView, id);
      if (workDraftTab == null) {
        break missingId;
      }

      // The root is cast only here, after all four lookups have succeeded. So a root of the wrong
      // type throws ClassCastException, not the missing-view exception.
      return new ActivityDraftAndWorkLayoutBinding((TranslucentBarLinearLayout) rootView,
          customToolbarLayout, customViewPager, mainAdvBannerLayout, workDraftTab);
    }
    // Resolves the int id to its resource name, so the message names the XML id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

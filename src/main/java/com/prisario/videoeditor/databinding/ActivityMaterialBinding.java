/*
 * Binds R.layout.activity_material to typed fields for a banner ad container, a tab layout, a
 * toolbar, a title text view and a ViewPager2. Both inflate methods end in bind, which checks five
 * required children in order and throws NullPointerException naming the first missing one.
 * Otherwise it casts the root to TranslucentBarNestScrollLinearLayout. Nothing here connects the
 * tabs to the pager's pages.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.adv.BannerAdsContainer;
import com.prisario.videoeditor.utils.threelayerscrollconflict.TranslucentBarNestScrollLinearLayout;
import com.prisario.videoeditor.view.ToastDisableTabLayout;

import media.moviestudio.video.maker.R;

public final class ActivityMaterialBinding implements ViewBinding {
  @NonNull
  private final TranslucentBarNestScrollLinearLayout rootView;

  @NonNull
  public final BannerAdsContainer mainAdvBannerLayout;

  @NonNull
  public final ToastDisableTabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Named title although its id is tv_title; code that searches by id must use R.id.tv_title.
   */
  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityMaterialBinding(@NonNull TranslucentBarNestScrollLinearLayout rootView,
      @NonNull BannerAdsContainer mainAdvBannerLayout, @NonNull ToastDisableTabLayout tabLayout,
      @NonNull Toolbar toolbar, @NonNull AppCompatTextView title, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.mainAdvBannerLayout = mainAdvBannerLayout;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.title = title;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public TranslucentBarNestScrollLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root; the addView below does any attaching and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a TranslucentBarNestScrollLinearLayout root; the cast runs only after all five
   * lookups succeed.
   */
  @NonNull
  public static ActivityMaterialBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.main_adv_banner_layout;
      BannerAdsContainer mainAdvBannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainAdvBannerLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      // The result is cast to the declared type, so a view at tab_layout that is not a
      // ToastDisableTabLayout throws ClassCastException rather than giving null.
      ToastDisableTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityMaterialBinding((TranslucentBarNestScrollLinearLayout) rootView,
          mainAdvBannerLayout, tabLayout, toolbar, title, viewPager);
    }
    // Example: with tv_title missing, the toolbar has already been found, id holds R.id.tv_title,
    // and view_pager is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

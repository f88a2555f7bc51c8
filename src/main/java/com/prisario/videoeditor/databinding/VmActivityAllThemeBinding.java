/*
 * Binds the vm_activity_all_theme screen, whose root is a TranslucentBarLinearLayout, to sixteen
 * typed child references. These cover the app bar, the toolbar with its search, download and
 * favorite icons, the tab strip, the theme pager, a banner pager with its corner container,
 * indicator and placeholder, and an ad banner container. The inflate overloads create the view
 * tree and hand it to bind. bind looks up each child by id in a fixed order and either returns a
 * fully filled binding or throws, naming the first id it could not find. Every field is final and
 * set once in the private constructor, so a binding never changes after it is created.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.prisario.adv.BannerAdsContainer;
import com.prisario.videoeditor.view.ToastDisableTabLayout;
import com.prisario.videoeditor.view.ViewPager2CircleIndicator;
import com.prisario.videoeditor.view.square.CornerFrameLayout;
import com.welmerix.common.view.translucent.TranslucentBarLinearLayout;

import media.moviestudio.video.maker.R;

public final class VmActivityAllThemeBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it with its concrete
   * TranslucentBarLinearLayout type instead of plain View.
   */
  @NonNull
  private final TranslucentBarLinearLayout rootView;

  @NonNull
  public final Space actionBarMarginTop;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatImageView ivDownload;

  @NonNull
  public final AppCompatImageView ivFavorite;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final BannerAdsContainer mainAdvBannerLayout;

  /**
   * Declared as plain View, so bind accepts any view type under search_enter, and callers must
   * cast to reach widget-specific methods.
   */
  @NonNull
  public final View searchEnter;

  @NonNull
  public final AppCompatImageView searchIcon;

  @NonNull
  public final ToastDisableTabLayout tabs;

  /**
   * Shares its ViewPager2 type with vpBanner, so the two are told apart only by their ids,
   * theme_viewpager and vp_banner.
   */
  @NonNull
  public final ViewPager2 themeViewpager;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatImageView toolbarSearchIcon;

  @NonNull
  public final ViewPager2 vpBanner;

  @NonNull
  public final CornerFrameLayout vpBannerContainer;

  @NonNull
  public final ViewPager2CircleIndicator vpIndicator;

  @NonNull
  public final ImageView vpPlaceHolder;

  /**
   * The parameter order must match the argument order in bind exactly. Several parameters share a
   * type (four AppCompatImageView, two ViewPager2), so a transposed argument still compiles but
   * binds the wrong view.
   */
  private VmActivityAllThemeBinding(@NonNull TranslucentBarLinearLayout rootView,
      @NonNull Space actionBarMarginTop, @NonNull AppBarLayout appBarLayout,
      @NonNull AppCompatImageView ivDownload, @NonNull AppCompatImageView ivFavorite,
      @NonNull LinearLayout layoutTitle, @NonNull BannerAdsContainer mainAdvBannerLayout,
      @NonNull View searchEnter, @NonNull AppCompatImageView searchIcon,
      @NonNull ToastDisableTabLayout tabs, @NonNull ViewPager2 themeViewpager,
      @NonNull Toolbar toolbar, @NonNull AppCompatImageView toolbarSearchIcon,
      @NonNull ViewPager2 vpBanner, @NonNull CornerFrameLayout vpBannerContainer,
      @NonNull ViewPager2CircleIndicator vpIndicator, @NonNull ImageView vpPlaceHolder) {
    this.rootView = rootView;
    this.actionBarMarginTop = actionBarMarginTop;
    this.appBarLayout = appBarLayout;
    this.ivDownload = ivDownload;
    this.ivFavorite = ivFavorite;
    this.layoutTitle = layoutTitle;
    this.mainAdvBannerLayout = mainAdvBannerLayout;
    this.searchEnter = searchEnter;
    this.searchIcon = searchIcon;
    this.tabs = tabs;
    this.themeViewpager = themeViewpager;
    this.toolbar = toolbar;
    this.toolbarSearchIcon = toolbarSearchIcon;
    this.vpBanner = vpBanner;
    this.vpBannerContainer = vpBannerContainer;
    this.vpIndicator = vpIndicator;
    this.vpPlaceHolder = vpPlaceHolder;
  }

  @Override
  @NonNull
  public TranslucentBarLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VmActivityAllThemeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller places the returned
    // root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VmActivityAllThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only guides LayoutParams creation. Attachment is deferred to the explicit
    // addView, so bind sees the same root either way. A true flag with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.vm_activity_all_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VmActivityAllThemeBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id set for the error below.
    int id;
    missingId:
    {
      // Lookups run in declaration order, so when several ids are absent the exception names the
      // earliest. For example, with both tabs and toolbar absent, it reports tabs.
      id = R.id.action_bar_margin_top;
      Space actionBarMarginTop = ViewBindings.findChildViewById(rootView, id);
      if (actionBarMarginTop == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.iv_download;
      AppCompatImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.iv_favorite;
      AppCompatImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.layout_title;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.main_adv_banner_layout;
      BannerAdsContainer mainAdvBannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainAdvBannerLayout == null) {
        break missingId;
      }

      id = R.id.search_enter;
      View searchEnter = ViewBindings.findChildViewById(rootView, id);
      if (searchEnter == null) {
        break missingId;
      }

      id = R.id.search_icon;
      AppCompatImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.tabs;
      ToastDisableTabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.theme_viewpager;
      ViewPager2 themeViewpager = ViewBindings.findChildViewById(rootView, id);
      if (themeViewpager == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_search_icon;
      AppCompatImageView toolbarSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearchIcon == null) {
        break missingId;
      }

      id = R.id.vp_banner;
      ViewPager2 vpBanner = ViewBindings.findChildViewById(rootView, id);
      if (vpBanner == null) {
        break missingId;
      }

      id = R.id.vp_banner_container;
      CornerFrameLayout vpBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (vpBannerContainer == null) {
        break missingId;
      }

      id = R.id.vp_indicator;
      ViewPager2CircleIndicator vpIndicator = ViewBindings.findChildViewById(rootView, id);
      if (vpIndicator == null) {
        break missingId;
      }

      id = R.id.vp_place_holder;
      ImageView vpPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (vpPlaceHolder == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed. The cast throws ClassCastException if the
      // root is not a TranslucentBarLinearLayout, even though every child was already found.
      return new VmActivityAllThemeBinding((TranslucentBarLinearLayout) rootView,
          actionBarMarginTop, appBarLayout, ivDownload, ivFavorite, layoutTitle,
          mainAdvBannerLayout, searchEnter, searchIcon, tabs, themeViewpager, toolbar,
          toolbarSearchIcon, vpBanner, vpBannerContainer, vpIndicator, vpPlaceHolder);
    }
    // id still holds the R.id value whose lookup failed, so its resource name identifies the exact
    // missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

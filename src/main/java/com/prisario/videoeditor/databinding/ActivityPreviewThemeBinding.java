/*
 * Binds the activity_preview_theme layout, whose root is a TranslucentBarConstraintLayout, to
 * fields for a back button, a banner container and a theme pager. inflate creates the tree and
 * passes it to bind. bind finds the three children by ID in order and builds the binding, or
 * throws a NullPointerException naming the first ID not found.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.adv.BannerAdsContainer;
import com.welmerix.common.view.translucent.TranslucentBarConstraintLayout;

import media.moviestudio.video.maker.R;

public final class ActivityPreviewThemeBinding implements ViewBinding {
  @NonNull
  private final TranslucentBarConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBackpress;

  @NonNull
  public final BannerAdsContainer mainAdvBannerLayout;

  @NonNull
  public final ViewPager2 themePreview;

  private ActivityPreviewThemeBinding(@NonNull TranslucentBarConstraintLayout rootView,
      @NonNull AppCompatImageView ivBackpress, @NonNull BannerAdsContainer mainAdvBannerLayout,
      @NonNull ViewPager2 themePreview) {
    this.rootView = rootView;
    this.ivBackpress = ivBackpress;
    this.mainAdvBannerLayout = mainAdvBannerLayout;
    this.themePreview = themePreview;
  }

  @Override
  @NonNull
  public TranslucentBarConstraintLayout getRoot() {
    // Returns the root as its concrete TranslucentBarConstraintLayout type rather than a plain
    // View.
    return rootView;
  }

  @NonNull
  public static ActivityPreviewThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached; with attachToParent true the parent must be non-null for the
    // addView below.
    View root = inflater.inflate(R.layout.activity_preview_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewThemeBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a break reports that child. With main_adv_banner_layout
    // absent, iv_backpress passes and the banner's name appears in the exception.
    missingId: {
      id = R.id.iv_backpress;
      AppCompatImageView ivBackpress = ViewBindings.findChildViewById(rootView, id);
      if (ivBackpress == null) {
        break missingId;
      }

      id = R.id.main_adv_banner_layout;
      BannerAdsContainer mainAdvBannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainAdvBannerLayout == null) {
        break missingId;
      }

      id = R.id.theme_preview;
      ViewPager2 themePreview = ViewBindings.findChildViewById(rootView, id);
      if (themePreview == null) {
        break missingId;
      }

      // A root that is not a TranslucentBarConstraintLayout fails this cast with
      // ClassCastException.
      return new ActivityPreviewThemeBinding((TranslucentBarConstraintLayout) rootView, ivBackpress,
          mainAdvBannerLayout, themePreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

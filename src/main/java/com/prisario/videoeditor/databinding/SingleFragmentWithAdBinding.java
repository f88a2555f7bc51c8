/*
 * Binds the single_fragment_with_ad layout, whose root holds a fragment container and an ad banner
 * container, to typed fields. inflate builds the tree, optionally adds it to parent, and passes
 * the root to bind; bind resolves both ids in order and either returns a complete instance or
 * throws naming the first absent id.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.adv.BannerAdsContainer;
import com.welmerix.common.view.translucent.TranslucentBarLinearLayout;

import media.moviestudio.video.maker.R;

public final class SingleFragmentWithAdBinding implements ViewBinding {
  @NonNull
  private final TranslucentBarLinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final BannerAdsContainer mainAdvBannerLayout;

  private SingleFragmentWithAdBinding(@NonNull TranslucentBarLinearLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull BannerAdsContainer mainAdvBannerLayout) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.mainAdvBannerLayout = mainAdvBannerLayout;
  }

  @Override
  @NonNull
  public TranslucentBarLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleFragmentWithAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleFragmentWithAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies LayoutParams; when attachToParent is true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.single_fragment_with_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleFragmentWithAdBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // fragmentContainer is checked first; if only main_adv_banner_layout is absent, id equals
    // R.id.main_adv_banner_layout at the break and the message below names it.
    missingId: {
      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.main_adv_banner_layout;
      BannerAdsContainer mainAdvBannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainAdvBannerLayout == null) {
        break missingId;
      }

      // The root is cast last, so a root of the wrong class throws ClassCastException only after
      // both children were found.
      return new SingleFragmentWithAdBinding((TranslucentBarLinearLayout) rootView,
          fragmentContainer, mainAdvBannerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the single_fragment_with_toolbar_ad layout, with a fragment container, an ad banner
 * container and a Material toolbar under its root, to typed fields. inflate builds the tree,
 * optionally adds it to parent, then calls bind, which resolves the three ids in order and either
 * returns a complete instance or throws naming the first absent id.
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

import com.google.android.material.appbar.MaterialToolbar;
import com.prisario.adv.BannerAdsContainer;
import com.welmerix.common.view.translucent.TranslucentBarLinearLayout;

import media.moviestudio.video.maker.R;

public final class SingleFragmentWithToolbarAdBinding implements ViewBinding {
  @NonNull
  private final TranslucentBarLinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final BannerAdsContainer mainAdvBannerLayout;

  /**
   * Typed as MaterialToolbar, so a view with id toolbar of any other class throws
   * ClassCastException at its lookup in bind.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  private SingleFragmentWithToolbarAdBinding(@NonNull TranslucentBarLinearLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull BannerAdsContainer mainAdvBannerLayout,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.mainAdvBannerLayout = mainAdvBannerLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public TranslucentBarLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleFragmentWithToolbarAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleFragmentWithToolbarAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies LayoutParams; attachToParent true needs a
    // non-null parent for the addView call.
    View root = inflater.inflate(R.layout.single_fragment_with_toolbar_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id throws once the root is already in parent.
    return bind(root);
  }

  @NonNull
  public static SingleFragmentWithToolbarAdBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run fragmentContainer, main_adv_banner_layout, then toolbar; if only toolbar is
    // absent, the first two pass and id equals R.id.toolbar when the message is built.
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

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast comes after all three lookups, so a wrong root class is reported only when
      // every child exists.
      return new SingleFragmentWithToolbarAdBinding((TranslucentBarLinearLayout) rootView,
          fragmentContainer, mainAdvBannerLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

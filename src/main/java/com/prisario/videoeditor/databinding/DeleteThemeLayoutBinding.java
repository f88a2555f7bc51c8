/*
 * Binds the delete_theme_layout resource to five required views under a TranslucentBarLinearLayout
 * root: a BannerAdsContainer, a LinearLayout, an AppCompatImageView, an EmptyRecyclerView and a
 * Toolbar. inflate creates the tree and passes its root to bind, which looks the ids up in order.
 * bind either returns a binding with every field set or throws a NullPointerException naming the
 * first missing id.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.adv.BannerAdsContainer;
import com.prisario.videoeditor.view.recyclerview.EmptyRecyclerView;
import com.welmerix.common.view.translucent.TranslucentBarLinearLayout;

import media.moviestudio.video.maker.R;

public final class DeleteThemeLayoutBinding implements ViewBinding {
  /**
   * The root type is fixed by the cast in bind, so a tree rooted in any other view type fails
   * there.
   */
  @NonNull
  private final TranslucentBarLinearLayout rootView;

  @NonNull
  public final BannerAdsContainer mainAdvBannerLayout;

  @NonNull
  public final LinearLayout noDataTip;

  @NonNull
  public final AppCompatImageView noVideo;

  @NonNull
  public final EmptyRecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, once every argument has passed its null check.
   */
  private DeleteThemeLayoutBinding(@NonNull TranslucentBarLinearLayout rootView,
      @NonNull BannerAdsContainer mainAdvBannerLayout, @NonNull LinearLayout noDataTip,
      @NonNull AppCompatImageView noVideo, @NonNull EmptyRecyclerView recyclerView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.mainAdvBannerLayout = mainAdvBannerLayout;
    this.noDataTip = noDataTip;
    this.noVideo = noVideo;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public TranslucentBarLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate(inflater, null, false), so the result is neither attached nor given
   * parent layout params.
   */
  @NonNull
  public static DeleteThemeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteThemeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root. Attaching happens separately below and throws if
    // attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.delete_theme_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteThemeLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run from main_adv_banner_layout first to toolbar last. If no_video and toolbar are
    // both absent, the break follows no_video and that id is reported.
    missingId: {
      id = R.id.main_adv_banner_layout;
      BannerAdsContainer mainAdvBannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainAdvBannerLayout == null) {
        break missingId;
      }

      id = R.id.no_data_tip;
      LinearLayout noDataTip = ViewBindings.findChildViewById(rootView, id);
      if (noDataTip == null) {
        break missingId;
      }

      id = R.id.no_video;
      AppCompatImageView noVideo = ViewBindings.findChildViewById(rootView, id);
      if (noVideo == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      EmptyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new DeleteThemeLayoutBinding((TranslucentBarLinearLayout) rootView,
          mainAdvBannerLayout, noDataTip, noVideo, recyclerView, toolbar);
    }
    // getResourceName maps the failed id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

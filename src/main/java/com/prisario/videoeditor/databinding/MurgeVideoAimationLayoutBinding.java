/*
 * Binds the murge_video_aimation_layout layout: a ConstraintLayout root with a
 * LottieAnimationView, a BannerAdsContainer, an image view, three TextViews, a plain View and a
 * DynamicWave. Callers inflate through either inflate method or pass an existing view to bind.
 * Both routes end in bind, which resolves eight ids in order and throws on the first absent one.
 * contentLayout is not looked up by id: it is the root itself, so contentLayout and getRoot()
 * return the same object.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.prisario.adv.BannerAdsContainer;
import com.prisario.videoeditor.view.wave.DynamicWave;

import media.moviestudio.video.maker.R;

public final class MurgeVideoAimationLayoutBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final BannerAdsContainer mainAdvBannerLayout;

  @NonNull
  public final AppCompatImageView murgeBack;

  /**
   * Refers to the same ConstraintLayout as root, so changes made through either field affect one
   * view.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView txtProgress;

  @NonNull
  public final TextView txtProgressTip;

  @NonNull
  public final View vLocation;

  @NonNull
  public final DynamicWave waveView;

  /**
   * Private so that instances come only from bind, which passes rootView twice: once as root and
   * again as contentLayout.
   */
  private MurgeVideoAimationLayoutBinding(@NonNull ConstraintLayout root,
      @NonNull LottieAnimationView animationView, @NonNull BannerAdsContainer mainAdvBannerLayout,
      @NonNull AppCompatImageView murgeBack, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView tvTip, @NonNull TextView txtProgress, @NonNull TextView txtProgressTip,
      @NonNull View vLocation, @NonNull DynamicWave waveView) {
    this.root = root;
    this.animationView = animationView;
    this.mainAdvBannerLayout = mainAdvBannerLayout;
    this.murgeBack = murgeBack;
    this.contentLayout = contentLayout;
    this.tvTip = tvTip;
    this.txtProgress = txtProgress;
    this.txtProgressTip = txtProgressTip;
    this.vLocation = vLocation;
    this.waveView = waveView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * No parent is given, so the root's layout attributes get no container layout params and the
   * view stays detached until the caller adds it.
   */
  @NonNull
  public static MurgeVideoAimationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the parent can still produce layout params, then adds the view
   * manually when attachToParent is true, which requires a non-null parent. bind runs on the
   * result either way.
   */
  @NonNull
  public static MurgeVideoAimationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.murge_video_aimation_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: on a root missing both murge_back and wave_view, the block breaks at murge_back, the
   * third id checked. The message names murge_back, and wave_view is never searched for.
   */
  @NonNull
  public static MurgeVideoAimationLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.main_adv_banner_layout;
      BannerAdsContainer mainAdvBannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainAdvBannerLayout == null) {
        break missingId;
      }

      id = R.id.murge_back;
      AppCompatImageView murgeBack = ViewBindings.findChildViewById(rootView, id);
      if (murgeBack == null) {
        break missingId;
      }

      // Needs no id check and never breaks out. Because this cast runs before the remaining
      // lookups, a root that is not a ConstraintLayout fails here with ClassCastException before
      // tv_tip and the later ids are checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.txt_progress;
      TextView txtProgress = ViewBindings.findChildViewById(rootView, id);
      if (txtProgress == null) {
        break missingId;
      }

      id = R.id.txt_progress_tip;
      TextView txtProgressTip = ViewBindings.findChildViewById(rootView, id);
      if (txtProgressTip == null) {
        break missingId;
      }

      id = R.id.v_location;
      View vLocation = ViewBindings.findChildViewById(rootView, id);
      if (vLocation == null) {
        break missingId;
      }

      id = R.id.wave_view;
      DynamicWave waveView = ViewBindings.findChildViewById(rootView, id);
      if (waveView == null) {
        break missingId;
      }

      // rootView is passed twice, as root and through contentLayout; both end up as fields
      // referring to one view.
      return new MurgeVideoAimationLayoutBinding((ConstraintLayout) rootView, animationView,
          mainAdvBannerLayout, murgeBack, contentLayout, tvTip, txtProgress, txtProgressTip,
          vLocation, waveView);
    }
    // Reached only through a break, so id holds the id of the failed lookup; the contentLayout
    // step leaves id untouched because it cannot fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

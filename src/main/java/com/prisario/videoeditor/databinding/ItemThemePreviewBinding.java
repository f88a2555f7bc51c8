/*
 * Binds the item_theme_preview layout to typed fields: inflate creates the tree under a
 * ConstraintLayout root, and bind resolves twelve child views by ID, throwing at the first one
 * that is absent. All thirteen view fields are final and set once in the private constructor. The
 * contentLayout field is the root itself, so it and getRoot return the same object.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.prisario.videoeditor.model.download.ButtonProgressView;
import com.prisario.videoeditor.view.loading.LoadingView;

import media.moviestudio.video.maker.R;

public final class ItemThemePreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivFavorite;

  @NonNull
  public final LottieAnimationView ivFavoriteTouch;

  @NonNull
  public final AppCompatImageView ivPreview;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final AppCompatImageView ivShare;

  @NonNull
  public final LoadingView loading;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageView playIcon;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ButtonProgressView themeUse;

  @NonNull
  public final AppCompatTextView tvFavorite;

  @NonNull
  public final AppCompatTextView tvShare;

  @NonNull
  public final View vMaskBottom;

  /**
   * Every argument is stored as given; when called from bind, rootView and contentLayout are the
   * same ConstraintLayout instance.
   */
  private ItemThemePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivFavorite, @NonNull LottieAnimationView ivFavoriteTouch,
      @NonNull AppCompatImageView ivPreview, @NonNull AppCompatSeekBar seekBar,
      @NonNull AppCompatImageView ivShare, @NonNull LoadingView loading,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatImageView playIcon,
      @NonNull PlayerView playerView, @NonNull ButtonProgressView themeUse,
      @NonNull AppCompatTextView tvFavorite, @NonNull AppCompatTextView tvShare,
      @NonNull View vMaskBottom) {
    this.rootView = rootView;
    this.ivFavorite = ivFavorite;
    this.ivFavoriteTouch = ivFavoriteTouch;
    this.ivPreview = ivPreview;
    this.seekBar = seekBar;
    this.ivShare = ivShare;
    this.loading = loading;
    this.contentLayout = contentLayout;
    this.playIcon = playIcon;
    this.playerView = playerView;
    this.themeUse = themeUse;
    this.tvFavorite = tvFavorite;
    this.tvShare = tvShare;
    this.vMaskBottom = vMaskBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThemePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root itself, which bind needs; a
    // non-null parent still provides layout params.
    View root = inflater.inflate(R.layout.item_theme_preview, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemThemePreviewBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so a break leaves id naming the first missing view;
    // the order of these steps decides which ID the error reports when several are absent.
    missingId: {
      id = R.id.iv_favorite;
      AppCompatImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.iv_favorite_touch;
      LottieAnimationView ivFavoriteTouch = ViewBindings.findChildViewById(rootView, id);
      if (ivFavoriteTouch == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      AppCompatImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      // The seekBar field is resolved from the iv_seek_bar ID, so the field name and the layout ID
      // differ; a rename on either side must be matched in this lookup.
      id = R.id.iv_seek_bar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.iv_share;
      AppCompatImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // No lookup for contentLayout: the root view itself is used, so this step cannot fail, but
      // the cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.play_icon;
      AppCompatImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.theme_use;
      ButtonProgressView themeUse = ViewBindings.findChildViewById(rootView, id);
      if (themeUse == null) {
        break missingId;
      }

      id = R.id.tv_favorite;
      AppCompatTextView tvFavorite = ViewBindings.findChildViewById(rootView, id);
      if (tvFavorite == null) {
        break missingId;
      }

      id = R.id.tv_share;
      AppCompatTextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.v_mask_bottom;
      // vMaskBottom is typed as plain View, so any view class carrying this ID satisfies the
      // lookup.
      View vMaskBottom = ViewBindings.findChildViewById(rootView, id);
      if (vMaskBottom == null) {
        break missingId;
      }

      return new ItemThemePreviewBinding((ConstraintLayout) rootView, ivFavorite, ivFavoriteTouch,
          ivPreview, seekBar, ivShare, loading, contentLayout, playIcon, playerView, themeUse,
          tvFavorite, tvShare, vMaskBottom);
    }
    // getResourceName turns the failing integer ID into its full resource name, so the message
    // shows the layout ID rather than a number; it throws Resources.NotFoundException if the ID is
    // unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

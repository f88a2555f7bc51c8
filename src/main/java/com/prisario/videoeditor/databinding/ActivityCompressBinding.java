/*
 * Wraps the view tree of R.layout.activity_compress in typed, non-null fields: a toolbar, a media
 * preview, a seek bar, a play image, an export button, a banner container, and the label and value
 * text views with their containers. Callers either use an inflate overload, which inflates the
 * layout and passes its root to bind, or call bind on a root they inflated themselves. bind finds
 * every child by id and throws a NullPointerException naming the first one it cannot find. The
 * private constructor therefore runs only when every view is present. The root is stored twice, as
 * rootView and as rootConstraintLayout, and both refer to the same object.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.adv.BannerAdsContainer;
import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.AutofitButton;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.seekbar.MySeekbar;
import com.welmerix.common.view.translucent.TranslucentBarConstraintLayout;

import media.moviestudio.video.maker.R;

public final class ActivityCompressBinding implements ViewBinding {
  /**
   * The inflated layout root, kept private and exposed only through getRoot with its concrete
   * type.
   */
  @NonNull
  private final TranslucentBarConstraintLayout rootView;

  @NonNull
  public final CustomToolbarLayout customToolbar;

  @NonNull
  public final ConstraintLayout functionSpace;

  @NonNull
  public final BannerAdsContainer mainAdvBannerLayout;

  @NonNull
  public final MediaPreviewView mediaPreview;

  @NonNull
  public final MySeekbar mySeekbar;

  @NonNull
  public final TextView originLabel;

  @NonNull
  public final AppCompatImageView previewPlay;

  @NonNull
  public final TextView resolutionLabel;

  @NonNull
  public final TextView resolutionValue;

  /**
   * This field is not looked up by id. bind casts the root view itself into it, so it is the same
   * object that getRoot returns.
   */
  @NonNull
  public final TranslucentBarConstraintLayout rootConstraintLayout;

  @NonNull
  public final AutofitButton rlExprot;

  @NonNull
  public final TextView sizeLabel;

  @NonNull
  public final TextView sizeValue;

  @NonNull
  public final TextView targetLabel;

  @NonNull
  public final TextView targetQualityLabel;

  @NonNull
  public final TextView targetQualityValue;

  @NonNull
  public final LinearLayout targetQualityValueContainer;

  @NonNull
  public final TextView targetResolutionLabel;

  @NonNull
  public final TextView targetResolutionValue;

  @NonNull
  public final LinearLayout targetResolutionValueContainer;

  @NonNull
  public final TextView targetSizeLabel;

  @NonNull
  public final TextView targetSizeValue;

  /**
   * Private so that instances come only from bind, after every view has passed its null check. The
   * arguments are stored as they are.
   */
  private ActivityCompressBinding(@NonNull TranslucentBarConstraintLayout rootView,
      @NonNull CustomToolbarLayout customToolbar, @NonNull ConstraintLayout functionSpace,
      @NonNull BannerAdsContainer mainAdvBannerLayout, @NonNull MediaPreviewView mediaPreview,
      @NonNull MySeekbar mySeekbar, @NonNull TextView originLabel,
      @NonNull AppCompatImageView previewPlay, @NonNull TextView resolutionLabel,
      @NonNull TextView resolutionValue,
      @NonNull TranslucentBarConstraintLayout rootConstraintLayout,
      @NonNull AutofitButton rlExprot, @NonNull TextView sizeLabel, @NonNull TextView sizeValue,
      @NonNull TextView targetLabel, @NonNull TextView targetQualityLabel,
      @NonNull TextView targetQualityValue,
      @NonNull LinearLayout targetQualityValueContainer, @NonNull TextView targetResolutionLabel,
      @NonNull TextView targetResolutionValue,
      @NonNull LinearLayout targetResolutionValueContainer, @NonNull TextView targetSizeLabel,
      @NonNull TextView targetSizeValue) {
    this.rootView = rootView;
    this.customToolbar = customToolbar;
    this.functionSpace = functionSpace;
    this.mainAdvBannerLayout = mainAdvBannerLayout;
    this.mediaPreview = mediaPreview;
    this.mySeekbar = mySeekbar;
    this.originLabel = originLabel;
    this.previewPlay = previewPlay;
    this.resolutionLabel = resolutionLabel;
    this.resolutionValue = resolutionValue;
    this.rootConstraintLayout = rootConstraintLayout;
    this.rlExprot = rlExprot;
    this.sizeLabel = sizeLabel;
    this.sizeValue = sizeValue;
    this.targetLabel = targetLabel;
    this.targetQualityLabel = targetQualityLabel;
    this.targetQualityValue = targetQualityValue;
    this.targetQualityValueContainer = targetQualityValueContainer;
    this.targetResolutionLabel = targetResolutionLabel;
    this.targetResolutionValue = targetResolutionValue;
    this.targetResolutionValueContainer = targetResolutionValueContainer;
    this.targetSizeLabel = targetSizeLabel;
    this.targetSizeValue = targetSizeValue;
  }

  @Override
  @NonNull
  public TranslucentBarConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCompressBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching. With a null parent the inflater cannot build
    // layout params from a parent, so the root's layout_* attributes in the XML are not applied,
    // and the root gets default params when it is later added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root and not the parent, which is the
    // view bind expects. The parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_compress, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it. The
    // root is added before bind runs, so it remains in the parent even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompressBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labeled block. A successful run returns from inside it, and every break jumps to the throw
    // below with id still set to the view that was not found. Lookups run in the written order, so
    // only the first absent id is reported. For example, if media_preview is missing, the three
    // views already found are dropped, my_seekbar and later ids are never tried, and the message
    // names media_preview.
    missingId: {
      id = R.id.custom_toolbar;
      // ViewBindings.findChildViewById searches the root's descendants but not the root itself.
      // That is why the root is cast further down instead of being looked up by id.
      CustomToolbarLayout customToolbar = ViewBindings.findChildViewById(rootView, id);
      if (customToolbar == null) {
        break missingId;
      }

      id = R.id.function_space;
      ConstraintLayout functionSpace = ViewBindings.findChildViewById(rootView, id);
      if (functionSpace == null) {
        break missingId;
      }

      id = R.id.main_adv_banner_layout;
      BannerAdsContainer mainAdvBannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainAdvBannerLayout == null) {
        break missingId;
      }

      id = R.id.media_preview;
      MediaPreviewView mediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (mediaPreview == null) {
        break missingId;
      }

      id = R.id.my_seekbar;
      MySeekbar mySeekbar = ViewBindings.findChildViewById(rootView, id);
      if (mySeekbar == null) {
        break missingId;
      }

      id = R.id.origin_label;
      TextView originLabel = ViewBindings.findChildViewById(rootView, id);
      if (originLabel == null) {
        break missingId;
      }

      id = R.id.preview_play;
      AppCompatImageView previewPlay = ViewBindings.findChildViewById(rootView, id);
      if (previewPlay == null) {
        break missingId;
      }

      id = R.id.resolution_label;
      TextView resolutionLabel = ViewBindings.findChildViewById(rootView, id);
      if (resolutionLabel == null) {
        break missingId;
      }

      id = R.id.resolution_value;
      TextView resolutionValue = ViewBindings.findChildViewById(rootView, id);
      if (resolutionValue == null) {
        break missingId;
      }

      // This is a cast of the root, not a lookup, so id is left unchanged. If the inflated root is
      // not a TranslucentBarConstraintLayout, a ClassCastException is thrown here, before
      // rl_exprot and the later ids are checked.
      TranslucentBarConstraintLayout rootConstraintLayout = (TranslucentBarConstraintLayout) rootView;

      id = R.id.rl_exprot;
      AutofitButton rlExprot = ViewBindings.findChildViewById(rootView, id);
      if (rlExprot == null) {
        break missingId;
      }

      id = R.id.size_label;
      TextView sizeLabel = ViewBindings.findChildViewById(rootView, id);
      if (sizeLabel == null) {
        break missingId;
      }

      id = R.id.size_value;
      TextView sizeValue = ViewBindings.findChildViewById(rootView, id);
      if (sizeValue == null) {
        break missingId;
      }

      id = R.id.target_label;
      TextView targetLabel = ViewBindings.findChildViewById(rootView, id);
      if (targetLabel == null) {
        break missingId;
      }

      id = R.id.target_quality_label;
      TextView targetQualityLabel = ViewBindings.findChildViewById(rootView, id);
      if (targetQualityLabel == null) {
        break missingId;
      }

      id = R.id.target_quality_value;
      TextView targetQualityValue = ViewBindings.findChildViewById(rootView, id);
      if (targetQualityValue == null) {
        break missingId;
      }

      id = R.id.target_quality_value_container;
      LinearLayout targetQualityValueContainer = ViewBindings.findChildViewById(rootView, id);
      if (targetQualityValueContainer == null) {
        break missingId;
      }

      id = R.id.target_resolution_label;
      TextView targetResolutionLabel = ViewBindings.findChildViewById(rootView, id);
      if (targetResolutionLabel == null) {
        break missingId;
      }

      id = R.id.target_resolution_value;
      TextView targetResolutionValue = ViewBindings.findChildViewById(rootView, id);
      if (targetResolutionValue == null) {
        break missingId;
      }

      id = R.id.target_resolution_value_container;
      LinearLayout targetResolutionValueContainer = ViewBindings.findChildViewById(rootView, id);
      if (targetResolutionValueContainer == null) {
        break missingId;
      }

      id = R.id.target_size_label;
      TextView targetSizeLabel = ViewBindings.findChildViewById(rootView, id);
      if (targetSizeLabel == null) {
        break missingId;
      }

      id = R.id.target_size_value;
      TextView targetSizeValue = ViewBindings.findChildViewById(rootView, id);
      if (targetSizeValue == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups returned a view, so every constructor argument
      // is non-null. The root is cast again for the rootView parameter.
      return new ActivityCompressBinding((TranslucentBarConstraintLayout) rootView, customToolbar,
          functionSpace, mainAdvBannerLayout, mediaPreview, mySeekbar, originLabel, previewPlay,
          resolutionLabel, resolutionValue, rootConstraintLayout, rlExprot, sizeLabel, sizeValue,
          targetLabel, targetQualityLabel, targetQualityValue, targetQualityValueContainer,
          targetResolutionLabel, targetResolutionValue, targetResolutionValueContainer,
          targetSizeLabel, targetSizeValue);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message shows the
    // XML id instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, keeps the @NonNull contract of bind, and no partly
    // built binding ever exists.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

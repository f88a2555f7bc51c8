package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.adv.BannerAdsContainer;
import com.welmerix.common.view.translucent.TranslucentBarConstraintLayout;

import media.moviestudio.video.maker.R;

/**
 * A view binding implementation for the {@code activity_select_photo.xml} layout.
 */
public final class ActivitySelectPhotoBinding implements ViewBinding {
  /**
   * bind() casts the passed view to this type, so inflating a layout with a different root class
   * fails there with a ClassCastException.
   */
  @NonNull private final TranslucentBarConstraintLayout rootView;

  /** Corresponds to {@code cv_pemission} view ID with type {@link CardView}. */
  @NonNull public final CardView permissionCard;

  /** Corresponds to {@code fl_containner} view ID with type {@link FrameLayout}. */
  @NonNull public final FrameLayout container;

  /** Corresponds to {@code image_to_preview} view ID with type {@link ImageView}. */
  @NonNull public final ImageView imagePreview;

  /** Binding of the included {@code included} layout. */
  @NonNull public final SelectFolderLayoutBinding includedLayout;

  /** Corresponds to {@code iv_permission} view ID with type {@link AppCompatImageView}. */
  @NonNull public final AppCompatImageView permissionIcon;

  /** Corresponds to {@code ll_container} view ID with type {@link LinearLayout}. */
  @NonNull public final LinearLayout containerLayout;

  /** Corresponds to {@code main_adv_banner_layout} view ID with type {@link BannerAdsContainer}. */
  @NonNull public final BannerAdsContainer mainAdvBannerLayout;

  /** Corresponds to {@code text_view} view ID with type {@link AppCompatTextView}. */
  @NonNull public final AppCompatTextView titleText;

  /** Corresponds to {@code toolbar} view ID with type {@link Toolbar}. */
  @NonNull public final Toolbar toolbar;

  private ActivitySelectPhotoBinding(@NonNull TranslucentBarConstraintLayout rootView, @NonNull CardView permissionCard, @NonNull FrameLayout container, @NonNull ImageView imagePreview, @NonNull SelectFolderLayoutBinding includedLayout, @NonNull AppCompatImageView permissionIcon, @NonNull LinearLayout containerLayout, @NonNull BannerAdsContainer mainAdvBannerLayout, @NonNull AppCompatTextView titleText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.permissionCard = permissionCard;
    this.container = container;
    this.imagePreview = imagePreview;
    this.includedLayout = includedLayout;
    this.permissionIcon = permissionIcon;
    this.containerLayout = containerLayout;
    this.mainAdvBannerLayout = mainAdvBannerLayout;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public TranslucentBarConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link ActivitySelectPhotoBinding} from the layout XML.
   *
   * @param inflater The {@link LayoutInflater} used to inflate the layout.
   * @return The new {@link ActivitySelectPhotoBinding} instance.
   */
  @NonNull
  public static ActivitySelectPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link ActivitySelectPhotoBinding} from a layout XML and attaches it to a parent.
   *
   * @param inflater The {@link LayoutInflater} used to inflate the layout.
   * @param parent The parent {@link ViewGroup} to attach the bindings to.
   * @param attachToParent Whether to attach the bindings to the parent.
   * @return The new {@link ActivitySelectPhotoBinding} instance.
   */
  @NonNull
  public static ActivitySelectPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the layout root; it is added to parent by
    // hand below when requested.
    View root = inflater.inflate(R.layout.activity_select_photo, parent, false);
    // A true attachToParent needs a non-null parent, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the {@link ActivitySelectPhotoBinding} to the provided layout view.
   *
   * @param rootView A {@link View} containing the root layout XML.
   * @return The new {@link ActivitySelectPhotoBinding} instance.
   */
  @NonNull
  public static ActivitySelectPhotoBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it names the first view the layout lacks,
    // and the code below reports it.
    missingId: {
      id = R.id.cv_pemission;
      CardView permissionCard = ViewBindings.findChildViewById(rootView, id);
      if (permissionCard == null) {
        break missingId;
      }

      id = R.id.fl_containner;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.image_to_preview;
      ImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      // Found as a plain View and bound through SelectFolderLayoutBinding, which checks the
      // included layout's own children.
      id = R.id.included;
      View included = ViewBindings.findChildViewById(rootView, id);
      if (included == null) {
        break missingId;
      }
      SelectFolderLayoutBinding includedLayout = SelectFolderLayoutBinding.bind(included);

      id = R.id.iv_permission;
      AppCompatImageView permissionIcon = ViewBindings.findChildViewById(rootView, id);
      if (permissionIcon == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.main_adv_banner_layout;
      BannerAdsContainer mainAdvBannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainAdvBannerLayout == null) {
        break missingId;
      }

      id = R.id.text_view;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Every lookup above has returned non-null by this point, which is what lets the constructor
      // fields be declared @NonNull.
      return new ActivitySelectPhotoBinding((TranslucentBarConstraintLayout) rootView,
          permissionCard, container, imagePreview, includedLayout, permissionIcon, containerLayout,
          mainAdvBannerLayout, titleText, toolbar);
    }
    // Reached only through a break from the block above; the resource name makes the error message
    // point at the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

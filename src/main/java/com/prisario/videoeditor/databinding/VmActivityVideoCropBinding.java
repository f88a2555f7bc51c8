/*
 * Binds the vm_activity_video_crop screen, rooted in a TranslucentBarConstraintLayout, to typed
 * references for its views. These include the crop view, the GL video preview, the seek bar, the
 * ratio and crop-size controls, the OK and cancel controls and an ad banner container. inflate
 * builds the tree and passes it to bind, which resolves sixteen ids in a fixed order and throws on
 * the first one absent. The layout_ratio child is not stored as a view. It is wrapped in its own
 * PvtLayoutRatioBinding, so callers reach that included layout's children through a nested
 * binding.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.adv.BannerAdsContainer;
import com.prisario.mediasdk.view.VideoGLTextureView;
import com.prisario.videoeditor.view.crop.CropImageView;
import com.prisario.videoeditor.view.seekbar.MySeekbar;
import com.welmerix.common.view.translucent.TranslucentBarConstraintLayout;

import media.moviestudio.video.maker.R;

public final class VmActivityVideoCropBinding implements ViewBinding {
  @NonNull
  private final TranslucentBarConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView cancelBtn;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final FrameLayout flBottom;

  @NonNull
  public final AppCompatImageView ivRatioSwitch;

  @NonNull
  public final LinearLayout layoutCropSize;

  /**
   * Holds a nested binding rather than a View. Its root is the view found under layout_ratio, and
   * its own fields reach that included layout's children.
   */
  @NonNull
  public final PvtLayoutRatioBinding layoutRatio;

  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final BannerAdsContainer mainAdvBannerLayout;

  @NonNull
  public final VideoGLTextureView mediaPreview;

  @NonNull
  public final MySeekbar mySeekbar;

  /**
   * okBtn, okIconBtn, okTvBtn and tvOk come from four distinct ids (ok_btn, ok_icon_btn,
   * ok_tv_btn, tv_ok) and are bound as separate views.
   */
  @NonNull
  public final LinearLayout okBtn;

  @NonNull
  public final AppCompatImageView okIconBtn;

  @NonNull
  public final TextView okTvBtn;

  @NonNull
  public final AppCompatImageView previewPlay;

  @NonNull
  public final AppCompatTextView tvCropSize;

  @NonNull
  public final TextView tvOk;

  /**
   * The parameter order must match the argument order in bind. Four AppCompatImageView, three
   * LinearLayout and two TextView parameters share types, so a transposed argument compiles but
   * binds the wrong view.
   */
  private VmActivityVideoCropBinding(@NonNull TranslucentBarConstraintLayout rootView,
      @NonNull AppCompatImageView cancelBtn, @NonNull CropImageView cropImageView,
      @NonNull FrameLayout flBottom, @NonNull AppCompatImageView ivRatioSwitch,
      @NonNull LinearLayout layoutCropSize, @NonNull PvtLayoutRatioBinding layoutRatio,
      @NonNull LinearLayout layoutTop, @NonNull BannerAdsContainer mainAdvBannerLayout,
      @NonNull VideoGLTextureView mediaPreview, @NonNull MySeekbar mySeekbar,
      @NonNull LinearLayout okBtn, @NonNull AppCompatImageView okIconBtn,
      @NonNull TextView okTvBtn, @NonNull AppCompatImageView previewPlay,
      @NonNull AppCompatTextView tvCropSize, @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.cropImageView = cropImageView;
    this.flBottom = flBottom;
    this.ivRatioSwitch = ivRatioSwitch;
    this.layoutCropSize = layoutCropSize;
    this.layoutRatio = layoutRatio;
    this.layoutTop = layoutTop;
    this.mainAdvBannerLayout = mainAdvBannerLayout;
    this.mediaPreview = mediaPreview;
    this.mySeekbar = mySeekbar;
    this.okBtn = okBtn;
    this.okIconBtn = okIconBtn;
    this.okTvBtn = okTvBtn;
    this.previewPlay = previewPlay;
    this.tvCropSize = tvCropSize;
    this.tvOk = tvOk;
  }

  @Override
  @NonNull
  public TranslucentBarConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VmActivityVideoCropBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller places the returned
    // root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VmActivityVideoCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only guides LayoutParams creation, and attachment is done by the explicit addView
    // below. A true flag with a null parent throws there.
    View root = inflater.inflate(R.layout.vm_activity_video_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VmActivityVideoCropBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id set for the error below.
    int id;
    missingId:
    {
      id = R.id.cancel_btn;
      AppCompatImageView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.crop_image_view;
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.fl_bottom;
      FrameLayout flBottom = ViewBindings.findChildViewById(rootView, id);
      if (flBottom == null) {
        break missingId;
      }

      id = R.id.iv_ratio_switch;
      AppCompatImageView ivRatioSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivRatioSwitch == null) {
        break missingId;
      }

      id = R.id.layout_crop_size;
      LinearLayout layoutCropSize = ViewBindings.findChildViewById(rootView, id);
      if (layoutCropSize == null) {
        break missingId;
      }

      id = R.id.layout_ratio;
      // Looked up as a plain View, because the nested binding needs only the include's root. The
      // null check runs first, so an absent include is reported under layout_ratio.
      View layoutRatio = ViewBindings.findChildViewById(rootView, id);
      if (layoutRatio == null) {
        break missingId;
      }
      // The nested bind runs in the middle of the sequence, so any exception it raises comes out
      // here, before layout_top and the later ids are checked.
      PvtLayoutRatioBinding binding_layoutRatio = PvtLayoutRatioBinding.bind(layoutRatio);

      id = R.id.layout_top;
      LinearLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.main_adv_banner_layout;
      BannerAdsContainer mainAdvBannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainAdvBannerLayout == null) {
        break missingId;
      }

      id = R.id.mediaPreview;
      VideoGLTextureView mediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (mediaPreview == null) {
        break missingId;
      }

      id = R.id.my_seekbar;
      MySeekbar mySeekbar = ViewBindings.findChildViewById(rootView, id);
      if (mySeekbar == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      LinearLayout okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.ok_icon_btn;
      AppCompatImageView okIconBtn = ViewBindings.findChildViewById(rootView, id);
      if (okIconBtn == null) {
        break missingId;
      }

      id = R.id.ok_tv_btn;
      TextView okTvBtn = ViewBindings.findChildViewById(rootView, id);
      if (okTvBtn == null) {
        break missingId;
      }

      id = R.id.preview_play;
      AppCompatImageView previewPlay = ViewBindings.findChildViewById(rootView, id);
      if (previewPlay == null) {
        break missingId;
      }

      id = R.id.tv_crop_size;
      AppCompatTextView tvCropSize = ViewBindings.findChildViewById(rootView, id);
      if (tvCropSize == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      // Reached only once all lookups and the nested bind succeed. The cast throws
      // ClassCastException if the root is not a TranslucentBarConstraintLayout.
      return new VmActivityVideoCropBinding((TranslucentBarConstraintLayout) rootView, cancelBtn,
          cropImageView, flBottom, ivRatioSwitch, layoutCropSize, binding_layoutRatio, layoutTop,
          mainAdvBannerLayout, mediaPreview, mySeekbar, okBtn, okIconBtn, okTvBtn, previewPlay,
          tvCropSize, tvOk);
    }
    // id holds the R.id value whose lookup failed. For example, if my_seekbar is absent, the
    // message ends with that resource's id/my_seekbar name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the 24 required child views of the popup_set_background layout, whose root
 * is a TranslucentBarFrameLayout. Both inflate overloads load that layout and hand the root to
 * bind. bind fetches every child by ID under the root and stops with a NullPointerException at the
 * first one not found. Otherwise it passes all of them, with the cast root, to the private
 * constructor, which stores them in final fields that callers read directly.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.scroll.ScrollViewCustom;
import com.prisario.videoeditor.view.seekbar.ZoomScaleSeekBar;
import com.welmerix.common.view.translucent.TranslucentBarFrameLayout;

import media.moviestudio.video.maker.R;

public final class PopupSetBackgroundBinding implements ViewBinding {
  /**
   * Private and returned only by getRoot, typed as the TranslucentBarFrameLayout that bind cast
   * the inflated root to.
   */
  @NonNull
  private final TranslucentBarFrameLayout rootView;

  @NonNull
  public final FrameLayout fitTwoLevelView;

  /**
   * flBlur10 to flBlur90 and flNone, like ivBlur10 to ivNone below, form a group only through
   * their names and IDs. bind fetches each of the twelve separately, so adding another entry needs
   * a new field, a constructor parameter and a lookup.
   */
  @NonNull
  public final FrameLayout flBlur10;

  @NonNull
  public final FrameLayout flBlur30;

  @NonNull
  public final FrameLayout flBlur50;

  @NonNull
  public final FrameLayout flBlur70;

  @NonNull
  public final FrameLayout flBlur90;

  @NonNull
  public final FrameLayout flNone;

  @NonNull
  public final AppCompatImageView ivBlur10;

  @NonNull
  public final AppCompatImageView ivBlur30;

  @NonNull
  public final AppCompatImageView ivBlur50;

  @NonNull
  public final AppCompatImageView ivBlur70;

  @NonNull
  public final AppCompatImageView ivBlur90;

  @NonNull
  public final AppCompatImageView ivNone;

  @NonNull
  public final LinearLayout llBlur;

  /**
   * bind only locates recyclerColor and recyclerImageBg and sets no adapter or layout manager on
   * either, so the caller must configure both before they show items.
   */
  @NonNull
  public final RecyclerView recyclerColor;

  @NonNull
  public final RecyclerView recyclerImageBg;

  @NonNull
  public final ZoomScaleSeekBar sbZoom;

  @NonNull
  public final ScrollViewCustom svRoot;

  @NonNull
  public final TextView tvBlur;

  @NonNull
  public final TextView tvColor;

  @NonNull
  public final TextView tvImageBg;

  @NonNull
  public final TextView tvSb;

  @NonNull
  public final TextView tvZoomValue;

  /**
   * Typed as plain View, so the layout may use any view class for v_top and callers get only View
   * methods without a cast.
   */
  @NonNull
  public final View vTop;

  /**
   * Parameters follow the field order, which is alphabetical by ID, and bind is the only caller.
   * Many arguments share a type, so swapping two of the same type would still compile but bind the
   * wrong views.
   */
  private PopupSetBackgroundBinding(@NonNull TranslucentBarFrameLayout rootView,
      @NonNull FrameLayout fitTwoLevelView, @NonNull FrameLayout flBlur10,
      @NonNull FrameLayout flBlur30, @NonNull FrameLayout flBlur50, @NonNull FrameLayout flBlur70,
      @NonNull FrameLayout flBlur90, @NonNull FrameLayout flNone,
      @NonNull AppCompatImageView ivBlur10, @NonNull AppCompatImageView ivBlur30,
      @NonNull AppCompatImageView ivBlur50, @NonNull AppCompatImageView ivBlur70,
      @NonNull AppCompatImageView ivBlur90, @NonNull AppCompatImageView ivNone,
      @NonNull LinearLayout llBlur, @NonNull RecyclerView recyclerColor,
      @NonNull RecyclerView recyclerImageBg, @NonNull ZoomScaleSeekBar sbZoom,
      @NonNull ScrollViewCustom svRoot, @NonNull TextView tvBlur, @NonNull TextView tvColor,
      @NonNull TextView tvImageBg, @NonNull TextView tvSb, @NonNull TextView tvZoomValue,
      @NonNull View vTop) {
    this.rootView = rootView;
    this.fitTwoLevelView = fitTwoLevelView;
    this.flBlur10 = flBlur10;
    this.flBlur30 = flBlur30;
    this.flBlur50 = flBlur50;
    this.flBlur70 = flBlur70;
    this.flBlur90 = flBlur90;
    this.flNone = flNone;
    this.ivBlur10 = ivBlur10;
    this.ivBlur30 = ivBlur30;
    this.ivBlur50 = ivBlur50;
    this.ivBlur70 = ivBlur70;
    this.ivBlur90 = ivBlur90;
    this.ivNone = ivNone;
    this.llBlur = llBlur;
    this.recyclerColor = recyclerColor;
    this.recyclerImageBg = recyclerImageBg;
    this.sbZoom = sbZoom;
    this.svRoot = svRoot;
    this.tvBlur = tvBlur;
    this.tvColor = tvColor;
    this.tvImageBg = tvImageBg;
    this.tvSb = tvSb;
    this.tvZoomValue = tvZoomValue;
    this.vTop = vTop;
  }

  @Override
  @NonNull
  public TranslucentBarFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSetBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is inflated without layout params from any container and
    // is not attached. The caller must place getRoot() in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSetBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. The parent only supplies layout params, and the addView below
    // does the attaching, so bind gets the inflated root rather than the parent. Passing true with
    // a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.popup_set_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupSetBackgroundBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The 24 lookups run in constructor-parameter order and stop at the first null, leaving that
    // ID in id. So a layout missing both tv_blur and v_top reports only tv_blur.
    missingId: {
      id = R.id.fit_two_level_view;
      FrameLayout fitTwoLevelView = ViewBindings.findChildViewById(rootView, id);
      if (fitTwoLevelView == null) {
        break missingId;
      }

      id = R.id.fl_blur_10;
      FrameLayout flBlur10 = ViewBindings.findChildViewById(rootView, id);
      if (flBlur10 == null) {
        break missingId;
      }

      id = R.id.fl_blur_30;
      FrameLayout flBlur30 = ViewBindings.findChildViewById(rootView, id);
      if (flBlur30 == null) {
        break missingId;
      }

      id = R.id.fl_blur_50;
      FrameLayout flBlur50 = ViewBindings.findChildViewById(rootView, id);
      if (flBlur50 == null) {
        break missingId;
      }

      id = R.id.fl_blur_70;
      FrameLayout flBlur70 = ViewBindings.findChildViewById(rootView, id);
      if (flBlur70 == null) {
        break missingId;
      }

      id = R.id.fl_blur_90;
      FrameLayout flBlur90 = ViewBindings.findChildViewById(rootView, id);
      if (flBlur90 == null) {
        break missingId;
      }

      id = R.id.fl_none;
      FrameLayout flNone = ViewBindings.findChildViewById(rootView, id);
      if (flNone == null) {
        break missingId;
      }

      id = R.id.iv_blur_10;
      AppCompatImageView ivBlur10 = ViewBindings.findChildViewById(rootView, id);
      if (ivBlur10 == null) {
        break missingId;
      }

      id = R.id.iv_blur_30;
      AppCompatImageView ivBlur30 = ViewBindings.findChildViewById(rootView, id);
      if (ivBlur30 == null) {
        break missingId;
      }

      id = R.id.iv_blur_50;
      AppCompatImageView ivBlur50 = ViewBindings.findChildViewById(rootView, id);
      if (ivBlur50 == null) {
        break missingId;
      }

      id = R.id.iv_blur_70;
      AppCompatImageView ivBlur70 = ViewBindings.findChildViewById(rootView, id);
      if (ivBlur70 == null) {
        break missingId;
      }

      id = R.id.iv_blur_90;
      AppCompatImageView ivBlur90 = ViewBindings.findChildViewById(rootView, id);
      if (ivBlur90 == null) {
        break missingId;
      }

      id = R.id.iv_none;
      AppCompatImageView ivNone = ViewBindings.findChildViewById(rootView, id);
      if (ivNone == null) {
        break missingId;
      }

      id = R.id.ll_blur;
      LinearLayout llBlur = ViewBindings.findChildViewById(rootView, id);
      if (llBlur == null) {
        break missingId;
      }

      id = R.id.recycler_color;
      RecyclerView recyclerColor = ViewBindings.findChildViewById(rootView, id);
      if (recyclerColor == null) {
        break missingId;
      }

      id = R.id.recycler_image_bg;
      RecyclerView recyclerImageBg = ViewBindings.findChildViewById(rootView, id);
      if (recyclerImageBg == null) {
        break missingId;
      }

      id = R.id.sb_zoom;
      ZoomScaleSeekBar sbZoom = ViewBindings.findChildViewById(rootView, id);
      if (sbZoom == null) {
        break missingId;
      }

      id = R.id.sv_root;
      ScrollViewCustom svRoot = ViewBindings.findChildViewById(rootView, id);
      if (svRoot == null) {
        break missingId;
      }

      id = R.id.tv_blur;
      TextView tvBlur = ViewBindings.findChildViewById(rootView, id);
      if (tvBlur == null) {
        break missingId;
      }

      id = R.id.tv_color;
      TextView tvColor = ViewBindings.findChildViewById(rootView, id);
      if (tvColor == null) {
        break missingId;
      }

      id = R.id.tv_image_bg;
      TextView tvImageBg = ViewBindings.findChildViewById(rootView, id);
      if (tvImageBg == null) {
        break missingId;
      }

      id = R.id.tv_sb;
      TextView tvSb = ViewBindings.findChildViewById(rootView, id);
      if (tvSb == null) {
        break missingId;
      }

      id = R.id.tv_zoom_value;
      TextView tvZoomValue = ViewBindings.findChildViewById(rootView, id);
      if (tvZoomValue == null) {
        break missingId;
      }

      id = R.id.v_top;
      View vTop = ViewBindings.findChildViewById(rootView, id);
      if (vTop == null) {
        break missingId;
      }

      // Runs only after all 24 lookups succeed. The cast then requires the layout root to be a
      // TranslucentBarFrameLayout, or it throws ClassCastException.
      return new PopupSetBackgroundBinding((TranslucentBarFrameLayout) rootView, fitTwoLevelView,
          flBlur10, flBlur30, flBlur50, flBlur70, flBlur90, flNone, ivBlur10, ivBlur30, ivBlur50,
          ivBlur70, ivBlur90, ivNone, llBlur, recyclerColor, recyclerImageBg, sbZoom, svRoot,
          tvBlur, tvColor, tvImageBg, tvSb, tvZoomValue, vTop);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the exception
    // message identifies the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the activity_edit_transition_layout layout, whose root is
 * a FrameLayout. An instance comes from inflate, with or without attaching to a parent, or from
 * bind on an existing root. Both paths end in bind, which finds all eighteen required children by
 * id and passes them to the private constructor. A missing child makes bind throw with the child's
 * resource name, so no binding is ever built with null fields.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.ToastDisableTabLayout;
import com.prisario.videoeditor.view.seekbar.RangeDurationSeekBar;

import media.moviestudio.video.maker.R;

/**
 * All fields are final and set only by the constructor that bind calls. The root has no public
 * field and is reached through getRoot.
 */
public final class ActivityEditTransitionLayoutBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btNone;

  @NonNull
  public final RecyclerView clipRecycler;

  @NonNull
  public final RelativeLayout contentTitle;

  @NonNull
  public final CustomToolbarLayout customToolbarLayout;

  @NonNull
  public final LinearLayout dragView;

  @NonNull
  public final AppCompatImageView imageDirect;

  @NonNull
  public final MediaPreviewView mediaPreview;

  @NonNull
  public final AppCompatImageView play;

  @NonNull
  public final LinearLayout rlTop;

  @NonNull
  public final FrameLayout rlVideo;

  @NonNull
  public final RangeDurationSeekBar sbZoom;

  @NonNull
  public final AppCompatImageView setting;

  @NonNull
  public final CoordinatorLayout slideuppannel;

  @NonNull
  public final TextView textNum;

  @NonNull
  public final RecyclerView transitionRecycler;

  @NonNull
  public final ToastDisableTabLayout transitionTab;

  @NonNull
  public final TextView tvDurationValue;

  @NonNull
  public final TextView tvSb;

  /**
   * Private so that instances come only from bind, after each of the eighteen lookups has returned
   * a non-null view.
   */
  private ActivityEditTransitionLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btNone, @NonNull RecyclerView clipRecycler,
      @NonNull RelativeLayout contentTitle, @NonNull CustomToolbarLayout customToolbarLayout,
      @NonNull LinearLayout dragView, @NonNull AppCompatImageView imageDirect,
      @NonNull MediaPreviewView mediaPreview, @NonNull AppCompatImageView play,
      @NonNull LinearLayout rlTop, @NonNull FrameLayout rlVideo,
      @NonNull RangeDurationSeekBar sbZoom, @NonNull AppCompatImageView setting,
      @NonNull CoordinatorLayout slideuppannel, @NonNull TextView textNum,
      @NonNull RecyclerView transitionRecycler, @NonNull ToastDisableTabLayout transitionTab,
      @NonNull TextView tvDurationValue, @NonNull TextView tvSb) {
    this.rootView = rootView;
    this.btNone = btNone;
    this.clipRecycler = clipRecycler;
    this.contentTitle = contentTitle;
    this.customToolbarLayout = customToolbarLayout;
    this.dragView = dragView;
    this.imageDirect = imageDirect;
    this.mediaPreview = mediaPreview;
    this.play = play;
    this.rlTop = rlTop;
    this.rlVideo = rlVideo;
    this.sbZoom = sbZoom;
    this.setting = setting;
    this.slideuppannel = slideuppannel;
    this.textNum = textNum;
    this.transitionRecycler = transitionRecycler;
    this.transitionTab = transitionTab;
    this.tvDurationValue = tvDurationValue;
    this.tvSb = tvSb;
  }

  /**
   * Returns the same view passed to bind, narrowed to FrameLayout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching. The caller must place the
   * returned root in a hierarchy.
   */
  @NonNull
  public static ActivityEditTransitionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout parameters during inflation and is attached here by addView
   * when asked. attachToParent true with a null parent throws NullPointerException.
   */
  @NonNull
  public static ActivityEditTransitionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_edit_transition_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The id variable is set before each lookup, so after a break it names the first child, in this
   * fixed order, that could not be found. Later children are not checked.
   */
  @NonNull
  public static ActivityEditTransitionLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.bt_none;
      AppCompatButton btNone = ViewBindings.findChildViewById(rootView, id);
      if (btNone == null) {
        break missingId;
      }

      id = R.id.clip_recycler;
      RecyclerView clipRecycler = ViewBindings.findChildViewById(rootView, id);
      if (clipRecycler == null) {
        break missingId;
      }

      id = R.id.content_title;
      RelativeLayout contentTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentTitle == null) {
        break missingId;
      }

      id = R.id.custom_toolbar_layout;
      CustomToolbarLayout customToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (customToolbarLayout == null) {
        break missingId;
      }

      id = R.id.drag_view;
      LinearLayout dragView = ViewBindings.findChildViewById(rootView, id);
      if (dragView == null) {
        break missingId;
      }

      id = R.id.image_direct;
      AppCompatImageView imageDirect = ViewBindings.findChildViewById(rootView, id);
      if (imageDirect == null) {
        break missingId;
      }

      id = R.id.media_preview;
      MediaPreviewView mediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (mediaPreview == null) {
        break missingId;
      }

      id = R.id.play;
      AppCompatImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.rl_top;
      LinearLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.rl_video;
      FrameLayout rlVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlVideo == null) {
        break missingId;
      }

      id = R.id.sb_zoom;
      RangeDurationSeekBar sbZoom = ViewBindings.findChildViewById(rootView, id);
      if (sbZoom == null) {
        break missingId;
      }

      id = R.id.setting;
      AppCompatImageView setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.slideuppannel;
      CoordinatorLayout slideuppannel = ViewBindings.findChildViewById(rootView, id);
      if (slideuppannel == null) {
        break missingId;
      }

      id = R.id.text_num;
      TextView textNum = ViewBindings.findChildViewById(rootView, id);
      if (textNum == null) {
        break missingId;
      }

      // The lookup uses the resource id exactly as it is spelled in R, which differs from the
      // field name. A layout change must keep that id, or bind fails here.
      id = R.id.transition_recycer;
      RecyclerView transitionRecycler = ViewBindings.findChildViewById(rootView, id);
      if (transitionRecycler == null) {
        break missingId;
      }

      id = R.id.transition_tab;
      ToastDisableTabLayout transitionTab = ViewBindings.findChildViewById(rootView, id);
      if (transitionTab == null) {
        break missingId;
      }

      id = R.id.tv_duration_value;
      TextView tvDurationValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationValue == null) {
        break missingId;
      }

      id = R.id.tv_sb;
      TextView tvSb = ViewBindings.findChildViewById(rootView, id);
      if (tvSb == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a root that is not a FrameLayout fails
      // here with ClassCastException rather than with the missing-view exception.
      return new ActivityEditTransitionLayoutBinding((FrameLayout) rootView, btNone, clipRecycler,
          contentTitle, customToolbarLayout, dragView, imageDirect, mediaPreview, play, rlTop,
          rlVideo, sbZoom, setting, slideuppannel, textNum, transitionRecycler, transitionTab,
          tvDurationValue, tvSb);
    }
    // Resolves the id left by the failing lookup to its package:type/entry resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

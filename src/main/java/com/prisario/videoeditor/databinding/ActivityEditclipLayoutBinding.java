/*
 * Binds the views of the activity_editclip_layout resource to typed final fields, so callers can
 * reach them without repeated lookups. Both inflate overloads end in bind, and bind can also be
 * called on a view that is already inflated. bind looks up seventeen child views by id and hands
 * them, with the root FrameLayout, to the private constructor. The references never change after
 * construction. If any required child is absent, no binding is created and a NullPointerException
 * names the first missing id.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.photoview.PhotoView;
import com.prisario.videoeditor.view.seekbar.MySeekbar;

import media.moviestudio.video.maker.R;

public final class ActivityEditclipLayoutBinding implements ViewBinding {
  /**
   * The layout's outermost view is kept private and reached only through getRoot, which returns it
   * typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout clipView;

  @NonNull
  public final RelativeLayout contentTitle;

  @NonNull
  public final CustomToolbarLayout customToolbarLayout;

  @NonNull
  public final RelativeLayout flVideo;

  @NonNull
  public final FrameLayout flZoom;

  @NonNull
  public final AppCompatImageView imageDirect;

  @NonNull
  public final MediaPreviewView mediaPreview;

  @NonNull
  public final MySeekbar mySeekbar;

  @NonNull
  public final AppCompatImageView previewPlay;

  @NonNull
  public final RecyclerView recyclerClip;

  @NonNull
  public final RecyclerView recyclerClipOperate;

  @NonNull
  public final ConstraintLayout rlContainer;

  @NonNull
  public final RelativeLayout rlSeekbar;

  @NonNull
  public final Space seekSpace;

  @NonNull
  public final CoordinatorLayout slideUpPannel;

  @NonNull
  public final TextView textNum;

  /**
   * Looked up under the id zoom_photoview, so unlike the other fields here its name does not
   * follow its resource id.
   */
  @NonNull
  public final PhotoView photoView;

  /**
   * Private, so every instance comes from bind, which has already proved each argument non-null.
   * The constructor only stores the references.
   */
  private ActivityEditclipLayoutBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout clipView,
      @NonNull RelativeLayout contentTitle, @NonNull CustomToolbarLayout customToolbarLayout,
      @NonNull RelativeLayout flVideo, @NonNull FrameLayout flZoom,
      @NonNull AppCompatImageView imageDirect, @NonNull MediaPreviewView mediaPreview,
      @NonNull MySeekbar mySeekbar, @NonNull AppCompatImageView previewPlay,
      @NonNull RecyclerView recyclerClip, @NonNull RecyclerView recyclerClipOperate,
      @NonNull ConstraintLayout rlContainer, @NonNull RelativeLayout rlSeekbar,
      @NonNull Space seekSpace, @NonNull CoordinatorLayout slideUpPannel,
      @NonNull TextView textNum, @NonNull PhotoView photoView) {
    this.rootView = rootView;
    this.clipView = clipView;
    this.contentTitle = contentTitle;
    this.customToolbarLayout = customToolbarLayout;
    this.flVideo = flVideo;
    this.flZoom = flZoom;
    this.imageDirect = imageDirect;
    this.mediaPreview = mediaPreview;
    this.mySeekbar = mySeekbar;
    this.previewPlay = previewPlay;
    this.recyclerClip = recyclerClip;
    this.recyclerClipOperate = recyclerClipOperate;
    this.rlContainer = rlContainer;
    this.rlSeekbar = rlSeekbar;
    this.seekSpace = seekSpace;
    this.slideUpPannel = slideUpPannel;
    this.textNum = textNum;
    this.photoView = photoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent and no layout params from one. Placing getRoot() into a view
   * tree is left to the caller.
   */
  @NonNull
  public static ActivityEditclipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditclipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build layout params that fit it. Attaching
    // is done by hand below because inflating with attach set to true would return the parent
    // rather than the inflated root that bind needs.
    View root = inflater.inflate(R.layout.activity_editclip_layout, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null, or addView is called on
    // null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditclipLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a break leaves the labeled block it
    // still names the view that was not found.
    int id;
    // Each lookup below either succeeds or breaks out of this block, and the return is reached
    // only when all succeed. Order decides what is reported: if both content_title and fl_zoom are
    // absent, the break happens at content_title and only that id is named.
    missingId: {
      id = R.id.clip_view;
      // findChildViewById searches the root's descendants, and its generic result takes the
      // local's type, so a view of another class under this id would fail with ClassCastException.
      LinearLayout clipView = ViewBindings.findChildViewById(rootView, R.id.clip_view);
      if (clipView == null) {
        break missingId;
      }

      id = R.id.content_title;
      RelativeLayout contentTitle = ViewBindings.findChildViewById(rootView, R.id.content_title);
      if (contentTitle == null) {
        break missingId;
      }

      id = R.id.custom_toolbar_layout;
      CustomToolbarLayout customToolbarLayout = ViewBindings.findChildViewById(rootView, R.id.custom_toolbar_layout);
      if (customToolbarLayout == null) {
        break missingId;
      }

      id = R.id.fl_video;
      RelativeLayout flVideo = ViewBindings.findChildViewById(rootView, R.id.fl_video);
      if (flVideo == null) {
        break missingId;
      }

      id = R.id.fl_zoom;
      FrameLayout flZoom = ViewBindings.findChildViewById(rootView, R.id.fl_zoom);
      if (flZoom == null) {
        break missingId;
      }

      id = R.id.image_direct;
      AppCompatImageView imageDirect = ViewBindings.findChildViewById(rootView, R.id.image_direct);
      if (imageDirect == null) {
        break missingId;
      }

      id = R.id.media_preview;
      MediaPreviewView mediaPreview = ViewBindings.findChildViewById(rootView, R.id.media_preview);
      if (mediaPreview == null) {
        break missingId;
      }

      id = R.id.my_seekbar;
      MySeekbar mySeekbar = ViewBindings.findChildViewById(rootView, R.id.my_seekbar);
      if (mySeekbar == null) {
        break missingId;
      }

      id = R.id.preview_play;
      AppCompatImageView previewPlay = ViewBindings.findChildViewById(rootView, R.id.preview_play);
      if (previewPlay == null) {
        break missingId;
      }

      id = R.id.recycler_clip;
      RecyclerView recyclerClip = ViewBindings.findChildViewById(rootView, R.id.recycler_clip);
      if (recyclerClip == null) {
        break missingId;
      }

      id = R.id.recycler_clip_operate;
      RecyclerView recyclerClipOperate = ViewBindings.findChildViewById(rootView, R.id.recycler_clip_operate);
      if (recyclerClipOperate == null) {
        break missingId;
      }

      id = R.id.rl_container;
      ConstraintLayout rlContainer = ViewBindings.findChildViewById(rootView, R.id.rl_container);
      if (rlContainer == null) {
        break missingId;
      }

      id = R.id.rl_seekbar;
      RelativeLayout rlSeekbar = ViewBindings.findChildViewById(rootView, R.id.rl_seekbar);
      if (rlSeekbar == null) {
        break missingId;
      }

      id = R.id.seek_space;
      Space seekSpace = ViewBindings.findChildViewById(rootView, R.id.seek_space);
      if (seekSpace == null) {
        break missingId;
      }

      id = R.id.slideuppannel;
      CoordinatorLayout slideUpPannel = ViewBindings.findChildViewById(rootView, R.id.slideuppannel);
      if (slideUpPannel == null) {
        break missingId;
      }

      id = R.id.text_num;
      TextView textNum = ViewBindings.findChildViewById(rootView, R.id.text_num);
      if (textNum == null) {
        break missingId;
      }

      id = R.id.zoom_photoview;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, R.id.zoom_photoview);
      if (photoView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after every child was found, so a root of another
      // class throws ClassCastException here.
      return new ActivityEditclipLayoutBinding((FrameLayout) rootView, clipView, contentTitle,
          customToolbarLayout, flVideo, flZoom, imageDirect, mediaPreview, mySeekbar, previewPlay,
          recyclerClip, recyclerClipOperate, rlContainer, rlSeekbar, seekSpace, slideUpPannel,
          textNum, photoView);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name, so a missing text_num yields a message ending in id/text_num.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

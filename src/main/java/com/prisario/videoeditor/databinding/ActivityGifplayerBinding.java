/*
 * Binds R.layout.activity_gifplayer, giving typed access to a TouchImageView, a Toolbar and the
 * views with ids status_bar_space and navigation_bar_space. Both inflate methods end in bind,
 * which checks four children in order and throws NullPointerException naming the first missing
 * one. bind reuses the root ConstraintLayout as contentRoot.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.photoeditor.view.TouchImageView;

import media.moviestudio.video.maker.R;

public final class ActivityGifplayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TouchImageView imageToPreview;

  @NonNull
  public final View navigationBarSpace;

  /**
   * Same object as rootView, assigned from the root in bind rather than looked up.
   */
  @NonNull
  public final ConstraintLayout contentRoot;

  @NonNull
  public final View statusBarSpace;

  @NonNull
  public final Toolbar toolbar;

  private ActivityGifplayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TouchImageView imageToPreview, @NonNull View navigationBarSpace,
      @NonNull ConstraintLayout contentRoot, @NonNull View statusBarSpace,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.imageToPreview = imageToPreview;
    this.navigationBarSpace = navigationBarSpace;
    this.contentRoot = contentRoot;
    this.statusBarSpace = statusBarSpace;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGifplayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGifplayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root; attaching happens only through the addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_gifplayer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGifplayerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.image_to_preview;
      TouchImageView imageToPreview = ViewBindings.findChildViewById(rootView, id);
      if (imageToPreview == null) {
        break missingId;
      }

      id = R.id.navigation_bar_space;
      View navigationBarSpace = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarSpace == null) {
        break missingId;
      }

      // The root is cast here rather than searched for, since findChildViewById never returns the
      // root itself. A root that is not a ConstraintLayout throws ClassCastException at this
      // point, after the first two lookups have passed.
      ConstraintLayout contentRoot = (ConstraintLayout) rootView;

      id = R.id.status_bar_space;
      View statusBarSpace = ViewBindings.findChildViewById(rootView, id);
      if (statusBarSpace == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityGifplayerBinding((ConstraintLayout) rootView, imageToPreview,
          navigationBarSpace, contentRoot, statusBarSpace, toolbar);
    }
    // Reached only through a break, with id naming the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the activity_exoplayer resource, which holds a Media3 PlayerView, to typed
 * final fields. Inflation ends in bind, which looks up four children by id, takes the root itself
 * as contentLayout, and throws a NullPointerException naming the first missing id.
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

import androidx.media3.ui.PlayerView;

import media.moviestudio.video.maker.R;

public final class ActivityExoplayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View navigationBarSpace;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View statusBarSpace;

  @NonNull
  public final Toolbar toolbar;

  private ActivityExoplayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull View navigationBarSpace, @NonNull PlayerView playerView,
      @NonNull ConstraintLayout contentLayout, @NonNull View statusBarSpace,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.navigationBarSpace = navigationBarSpace;
    this.playerView = playerView;
    this.contentLayout = contentLayout;
    this.statusBarSpace = statusBarSpace;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExoplayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExoplayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is done by hand so that bind receives the
    // inflated root rather than the parent; a non-null parent is required when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_exoplayer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExoplayerBinding bind(@NonNull View rootView) {
    int id;
    // Checked in the order navigation_bar_space, player_view, status_bar_space, toolbar. The first
    // absent one ends the block, and its id is the one reported.
    missingId: {
      id = R.id.navigation_bar_space;
      View navigationBarSpace = ViewBindings.findChildViewById(rootView, R.id.navigation_bar_space);
      if (navigationBarSpace == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, R.id.player_view);
      if (playerView == null) {
        break missingId;
      }

      // contentLayout is the root cast to ConstraintLayout, not a child. The same object becomes
      // rootView, so getRoot() and contentLayout return one view.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.status_bar_space;
      View statusBarSpace = ViewBindings.findChildViewById(rootView, R.id.status_bar_space);
      if (statusBarSpace == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityExoplayerBinding((ConstraintLayout) rootView, navigationBarSpace,
          playerView, contentLayout, statusBarSpace, toolbar);
    }
    // Only reached via a break. getResourceName turns the id left in id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

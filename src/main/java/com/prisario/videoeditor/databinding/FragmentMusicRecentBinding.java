/*
 * Holds typed references to the views of the recent-music layout, whose root is a
 * CoordinatorLayout. inflate builds R.layout.fragment_music_recent, attaches it to a parent only
 * when asked, and passes the root to bind, which can also be used on its own. bind looks up the
 * eight required children by ID in declaration order and builds the instance only when all of them
 * exist. The first absent view ends the search with a NullPointerException naming its ID.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.prisario.videoeditor.view.recyclerview.EmptyRecyclerView;

import media.moviestudio.video.maker.R;

public final class FragmentMusicRecentBinding implements ViewBinding {
  /**
   * Root returned by getRoot; it is typed as CoordinatorLayout because bind casts the given root
   * to it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingtoolbar;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final AppCompatImageView ivCloseMusic;

  @NonNull
  public final FrameLayout layoutRecycler;

  /**
   * The field name and the resource ID are spelled differently: it is bound from
   * ll_close_orginal_audio, so any search for the ID must use that spelling.
   */
  @NonNull
  public final LinearLayout llCloseOriginalAudio;

  @NonNull
  public final EmptyRecyclerView recyclerview;

  @NonNull
  public final TextView tvCloseTip;

  private FragmentMusicRecentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingtoolbar,
      @NonNull TextView emptyView, @NonNull AppCompatImageView ivCloseMusic,
      @NonNull FrameLayout layoutRecycler, @NonNull LinearLayout llCloseOriginalAudio,
      @NonNull EmptyRecyclerView recyclerview, @NonNull TextView tvCloseTip) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingtoolbar = collapsingtoolbar;
    this.emptyView = emptyView;
    this.ivCloseMusic = ivCloseMusic;
    this.layoutRecycler = layoutRecycler;
    this.llCloseOriginalAudio = llCloseOriginalAudio;
    this.recyclerview = recyclerview;
    this.tvCloseTip = tvCloseTip;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicRecentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and leaves that to the addView below, so parent supplies layout
    // params even when attachToParent is false; parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_music_recent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicRecentBinding bind(@NonNull View rootView) {
    // id keeps the ID of the current lookup so the failure path can name it; for example, if only
    // tv_close_tip is absent, the seven earlier lookups succeed and the error names tv_close_tip.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsingtoolbar;
      CollapsingToolbarLayout collapsingtoolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingtoolbar == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.iv_close_music;
      AppCompatImageView ivCloseMusic = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseMusic == null) {
        break missingId;
      }

      id = R.id.layout_recycler;
      FrameLayout layoutRecycler = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecycler == null) {
        break missingId;
      }

      id = R.id.ll_close_orginal_audio;
      LinearLayout llCloseOriginalAudio = ViewBindings.findChildViewById(rootView, id);
      if (llCloseOriginalAudio == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      EmptyRecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.tv_close_tip;
      TextView tvCloseTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCloseTip == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; a root that is not a CoordinatorLayout
      // fails here with a ClassCastException.
      return new FragmentMusicRecentBinding((CoordinatorLayout) rootView, appBarLayout,
          collapsingtoolbar, emptyView, ivCloseMusic, layoutRecycler, llCloseOriginalAudio,
          recyclerview, tvCloseTip);
    }
    // Runs only after a break; the numeric ID is turned into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

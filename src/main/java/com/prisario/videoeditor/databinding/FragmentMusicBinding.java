/*
 * Binds the fragment_music layout: a ConstraintLayout root holding two TextViews, an image view, a
 * FrameLayout, a LinearLayout and an EmptyRecyclerView. Both inflate overloads delegate to bind,
 * so every binding from either path has passed the same six-view check, and bind alone can wrap a
 * tree inflated elsewhere. Fields are final and set once in the private constructor, so the
 * references never change after construction.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.recyclerview.EmptyRecyclerView;

import media.moviestudio.video.maker.R;

public final class FragmentMusicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final AppCompatImageView ivCloseMusic;

  @NonNull
  public final FrameLayout layoutRecycler;

  @NonNull
  public final LinearLayout llCloseOrginalAudio;

  @NonNull
  public final EmptyRecyclerView recyclerView;

  @NonNull
  public final TextView tvCloseTip;

  private FragmentMusicBinding(@NonNull ConstraintLayout rootView, @NonNull TextView emptyView,
      @NonNull AppCompatImageView ivCloseMusic, @NonNull FrameLayout layoutRecycler,
      @NonNull LinearLayout llCloseOrginalAudio, @NonNull EmptyRecyclerView recyclerView,
      @NonNull TextView tvCloseTip) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.ivCloseMusic = ivCloseMusic;
    this.layoutRecycler = layoutRecycler;
    this.llCloseOrginalAudio = llCloseOrginalAudio;
    this.recyclerView = recyclerView;
    this.tvCloseTip = tvCloseTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the inflated layout root rather than parent. The addView below
    // calls parent unguarded, so attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in id order and stop at the first null. If both iv_close_music and tv_close_tip
    // were missing, only iv_close_music would be reported.
    missingId: {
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
      LinearLayout llCloseOrginalAudio = ViewBindings.findChildViewById(rootView, id);
      if (llCloseOrginalAudio == null) {
        break missingId;
      }

      // The field recyclerView comes from the id recyclerview. The generic lookup casts to
      // EmptyRecyclerView on assignment, so a different class under this id fails with
      // ClassCastException here instead of reaching the null check.
      id = R.id.recyclerview;
      EmptyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_close_tip;
      TextView tvCloseTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCloseTip == null) {
        break missingId;
      }

      return new FragmentMusicBinding((ConstraintLayout) rootView, emptyView, ivCloseMusic,
          layoutRecycler, llCloseOrginalAudio, recyclerView, tvCloseTip);
    }
    // getResourceName yields a full name of the form package:id/empty_view, so the message points
    // to the exact layout id rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

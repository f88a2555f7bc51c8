/*
 * Binds a LinearLayout root holding a RecyclerView and a ViewPager from layout_online_music. The
 * one-argument inflate delegates to the three-argument form, which inflates and then calls bind;
 * bind finds both children by ID and throws if either is missing, so a returned binding has both
 * fields set.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import media.moviestudio.video.maker.R;

public final class LayoutOnlineMusicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView musicTypeRecyclerview;

  @NonNull
  public final ViewPager onlineMusicViewpager;

  private LayoutOnlineMusicBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView musicTypeRecyclerview, @NonNull ViewPager onlineMusicViewpager) {
    this.rootView = rootView;
    this.musicTypeRecyclerview = musicTypeRecyclerview;
    this.onlineMusicViewpager = onlineMusicViewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOnlineMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent-derived layout params and is attached nowhere;
    // the caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOnlineMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the returned view is the layout root, which bind and
    // its cast to LinearLayout rely on.
    View root = inflater.inflate(R.layout.layout_online_music, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOnlineMusicBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.music_type_recyclerview;
      RecyclerView musicTypeRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (musicTypeRecyclerview == null) {
        break missingId;
      }

      id = R.id.online_music_viewpager;
      ViewPager onlineMusicViewpager = ViewBindings.findChildViewById(rootView, id);
      if (onlineMusicViewpager == null) {
        break missingId;
      }

      return new LayoutOnlineMusicBinding((LinearLayout) rootView, musicTypeRecyclerview,
          onlineMusicViewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

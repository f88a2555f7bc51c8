/*
 * Inflates or wraps the fragment_media_layout view tree and keeps direct references to its
 * recycler, its LinearLayout tip and its image view, so callers avoid repeated id lookups. Both
 * inflate overloads end in bind. bind resolves each required child and either builds the binding
 * or throws, naming the first absent id, and getRoot then returns the FrameLayout root.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import media.moviestudio.video.maker.R;

public final class FragmentMediaLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView mediaRecycler;

  @NonNull
  public final LinearLayout noDataTip;

  @NonNull
  public final AppCompatImageView noVideo;

  private FragmentMediaLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView mediaRecycler, @NonNull LinearLayout noDataTip,
      @NonNull AppCompatImageView noVideo) {
    this.rootView = rootView;
    this.mediaRecycler = mediaRecycler;
    this.noDataTip = noDataTip;
    this.noVideo = noVideo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMediaLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMediaLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root, with
    // parent used only for layout params, and bind needs that root. Attaching is then done by
    // hand, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_media_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMediaLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break out of this labeled block skips the constructor and lands on the throw, with id
    // still holding the lookup that failed.
    missingId: {
      id = R.id.media_recycler;
      RecyclerView mediaRecycler = ViewBindings.findChildViewById(rootView, id);
      if (mediaRecycler == null) {
        break missingId;
      }

      id = R.id.no_data_tip;
      LinearLayout noDataTip = ViewBindings.findChildViewById(rootView, id);
      if (noDataTip == null) {
        break missingId;
      }

      id = R.id.no_video;
      AppCompatImageView noVideo = ViewBindings.findChildViewById(rootView, id);
      if (noVideo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a FrameLayout.
      return new FragmentMediaLayoutBinding((FrameLayout) rootView, mediaRecycler, noDataTip,
          noVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

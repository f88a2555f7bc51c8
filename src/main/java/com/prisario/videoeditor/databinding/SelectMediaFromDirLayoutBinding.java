/*
 * Inflates the folder page of the media picker and binds three required views: the content frame,
 * the guide anchor and the media grid. The two inflate forms both end in bind. bind resolves the
 * children in a fixed order and throws on the first missing ID, so a returned binding always has
 * all three fields non-null.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import media.moviestudio.video.maker.R;

/**
 * Binding for the media picker's folder page: the media grid inside contentLayout, hidden while
 * the folder is empty, and guideAnchor, the view the first-use guide drops down from.
 */
public final class SelectMediaFromDirLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final View guideAnchor;

  @NonNull
  public final RecyclerView mediaRecycler;

  private SelectMediaFromDirLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentLayout, @NonNull View guideAnchor,
      @NonNull RecyclerView mediaRecycler) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.guideAnchor = guideAnchor;
    this.mediaRecycler = mediaRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectMediaFromDirLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflation with no parent, so the root gets no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectMediaFromDirLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so inflate returns the layout's root; attaching, if requested,
    // happens on the next step.
    View root = inflater.inflate(R.layout.select_media_from_dir_layout, parent, false);
    if (attachToParent) {
      // This dereferences parent, so passing true with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectMediaFromDirLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out to the shared error path below. Since id is updated before
    // each lookup, it still holds the ID that failed, for example media_recycler when only the
    // grid is absent.
    missingId: {
      id = R.id.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.guide_anchor;
      View guideAnchor = ViewBindings.findChildViewById(rootView, id);
      if (guideAnchor == null) {
        break missingId;
      }

      id = R.id.media_recycler;
      RecyclerView mediaRecycler = ViewBindings.findChildViewById(rootView, id);
      if (mediaRecycler == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; a layout whose root is another type fails here with
      // ClassCastException.
      return new SelectMediaFromDirLayoutBinding((FrameLayout) rootView, contentLayout, guideAnchor,
          mediaRecycler);
    }
    // Reports the full resource name of the missing ID rather than its raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

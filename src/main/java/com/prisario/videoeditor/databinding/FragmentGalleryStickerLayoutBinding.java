/*
 * Binds the views of the fragment_gallery_sticker_layout layout and holds its ConstraintLayout
 * root with three required children: an image view, a linear layout and an EmptyRecyclerView. Both
 * inflate overloads build the view tree and hand it to bind. bind looks up every child by id and
 * calls the private constructor only when all three were found, so a caller gets either a full set
 * of non-null references or an exception.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.recyclerview.EmptyRecyclerView;

import media.moviestudio.video.maker.R;

public final class FragmentGalleryStickerLayoutBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot. Its ConstraintLayout type depends on the cast
   * in bind.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView addGalleryImage;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final EmptyRecyclerView stickerGalleryList;

  private FragmentGalleryStickerLayoutBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView addGalleryImage, @NonNull LinearLayout emptyLayout,
      @NonNull EmptyRecyclerView stickerGalleryList) {
    this.root = root;
    this.addGalleryImage = addGalleryImage;
    this.emptyLayout = emptyLayout;
    this.stickerGalleryList = stickerGalleryList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentGalleryStickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so LayoutInflater ignores the root's layout_* attributes until some
    // container adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalleryStickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot always false and attaches by hand below, so the returned root is
    // the inflated view and not the parent. A non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_gallery_sticker_layout, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalleryStickerLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one ends in an exception naming its id.
    int id;
    missingId: {
      id = R.id.iv_add_gallery;
      AppCompatImageView addGalleryImage = ViewBindings.findChildViewById(rootView, id);
      if (addGalleryImage == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.rc_sticker_gallery;
      EmptyRecyclerView stickerGalleryList = ViewBindings.findChildViewById(rootView, id);
      if (stickerGalleryList == null) {
        break missingId;
      }

      // The cast holds only while the layout's root element is a ConstraintLayout; any other type
      // fails here with a ClassCastException.
      return new FragmentGalleryStickerLayoutBinding((ConstraintLayout) rootView, addGalleryImage,
          emptyLayout, stickerGalleryList);
    }
    // Reached only through a break, with id still set to the lookup that returned null. For
    // example, if iv_add_gallery is found but ll_empty is not, the message names ll_empty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

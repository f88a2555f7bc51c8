/*
 * Holds typed references to the views of the sticker GIF layout, whose root is a RelativeLayout
 * and which includes a PAGImageView from the libpag library. inflate builds
 * R.layout.fragment_sticker_gif_layout, attaches it to parent only on request, and passes the root
 * to bind. bind looks up the five required children by ID, in order, and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.model.download.ButtonProgressView;
import com.prisario.videoeditor.view.recyclerview.EmptyRecyclerView;

import media.moviestudio.video.maker.R;

import org.libpag.PAGImageView;

public final class FragmentStickerGifLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound from the ID bp_download, which does not match the field name.
   */
  @NonNull
  public final ButtonProgressView downloadButton;

  @NonNull
  public final FrameLayout flDownload;

  @NonNull
  public final EmptyRecyclerView historyStickerRecycler;

  @NonNull
  public final PAGImageView ivPreview;

  @NonNull
  public final TextView emptyView;

  private FragmentStickerGifLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ButtonProgressView downloadButton, @NonNull FrameLayout flDownload,
      @NonNull EmptyRecyclerView historyStickerRecycler, @NonNull PAGImageView ivPreview,
      @NonNull TextView emptyView) {
    this.rootView = rootView;
    this.downloadButton = downloadButton;
    this.flDownload = flDownload;
    this.historyStickerRecycler = historyStickerRecycler;
    this.ivPreview = ivPreview;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStickerGifLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStickerGifLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; here parent only supplies layout params, and it
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_sticker_gif_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStickerGifLayoutBinding bind(@NonNull View rootView) {
    // id records the lookup in progress so the error path reports the right view; if fl_download
    // and empty_view are both absent, the message names fl_download because it is checked first.
    int id;
    missingId: {
      id = R.id.bp_download;
      ButtonProgressView downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.fl_download;
      FrameLayout flDownload = ViewBindings.findChildViewById(rootView, id);
      if (flDownload == null) {
        break missingId;
      }

      id = R.id.history_sticker_recycler;
      EmptyRecyclerView historyStickerRecycler = ViewBindings.findChildViewById(rootView, id);
      if (historyStickerRecycler == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      PAGImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast accepts only a RelativeLayout root
      // and throws a ClassCastException for any other type.
      return new FragmentStickerGifLayoutBinding((RelativeLayout) rootView, downloadButton,
          flDownload, historyStickerRecycler, ivPreview, emptyView);
    }
    // Reached only through a break; getResourceName turns the failing numeric ID into a readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps an already inflated FrameLayout and resolves its download button and sticker list by id,
 * so callers get typed, non-null references. bind is the only way in. It looks up both children
 * and builds the binding around the root cast to FrameLayout only when both exist; otherwise it
 * throws, naming the first missing id.
 */
package com.prisario.videoeditor.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.model.download.ButtonProgressView;

import media.moviestudio.video.maker.R;

public final class LayoutStickerDownloadPagerBinding implements ViewBinding {

  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ButtonProgressView downloadBtn;

  @NonNull
  public final RecyclerView stickerList;

  /**
   * Private so that instances come only from bind, which has already confirmed all three arguments
   * exist.
   */
  private LayoutStickerDownloadPagerBinding(@NonNull FrameLayout root,
      @NonNull ButtonProgressView downloadBtn, @NonNull RecyclerView stickerList) {
    this.root = root;
    this.downloadBtn = downloadBtn;
    this.stickerList = stickerList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutStickerDownloadPagerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.download_btn;
      ButtonProgressView downloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadBtn == null) {
        break missingId;
      }

      id = R.id.sticker_list;
      RecyclerView stickerList = ViewBindings.findChildViewById(rootView, id);
      if (stickerList == null) {
        break missingId;
      }

      // The root cast runs only after both lookups succeed, so a root that is not a FrameLayout
      // fails here with ClassCastException rather than the missing-view exception.
      return new LayoutStickerDownloadPagerBinding((FrameLayout) rootView, downloadBtn,
          stickerList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

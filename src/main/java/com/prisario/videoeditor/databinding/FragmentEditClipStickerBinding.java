/*
 * Gives typed access to the clip sticker layout's toolbar buttons, preview and sticker view, all
 * resolved once by bind and kept as final fields. The inflate overloads build the view tree from
 * R.layout.fragment_edit_clip_sticker and hand it to bind, so every instance has passed the same
 * child checks. getRoot returns the LinearLayout that bind cast the root to.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.sticker.StickerView;

import media.moviestudio.video.maker.R;

/**
 * View holder for the clip sticker screen: toolbar with add and save, the media preview with its
 * play button, and the sticker view laid over the preview.
 */
public final class FragmentEditClipStickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up under R.id.add_btn. Field names here differ from their resource ids, and a bind
   * failure reports the id, not the field.
   */
  @NonNull
  public final AppCompatImageView addButton;

  /**
   * Resource id bt_save.
   */
  @NonNull
  public final AppCompatImageView saveButton;

  /**
   * Resource id custom_toolbar_layout.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatImageView previewPlay;

  @NonNull
  public final MediaPreviewView stickerMediaPreview;

  @NonNull
  public final StickerView stickerView;

  /**
   * Private; reached only from bind after every view has been found.
   */
  private FragmentEditClipStickerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView addButton,
      @NonNull AppCompatImageView saveButton,
      @NonNull Toolbar toolbar,
      @NonNull AppCompatImageView previewPlay,
      @NonNull MediaPreviewView stickerMediaPreview,
      @NonNull StickerView stickerView) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.saveButton = saveButton;
    this.toolbar = toolbar;
    this.previewPlay = previewPlay;
    this.stickerMediaPreview = stickerMediaPreview;
    this.stickerView = stickerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditClipStickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment, so the root gets no container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditClipStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; when attachToParent is true the root is added by hand, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_edit_clip_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an inflated clip sticker layout; throws NullPointerException naming the first missing id.
   */
  @NonNull
  public static FragmentEditClipStickerBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the first missing child in the order
    // below. For example, a layout lacking both preview_play and sticker_view reports
    // preview_play.
    int id;
    missingId: {
      id = R.id.add_btn;
      AppCompatImageView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.bt_save;
      AppCompatImageView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.custom_toolbar_layout;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.preview_play;
      AppCompatImageView previewPlay = ViewBindings.findChildViewById(rootView, id);
      if (previewPlay == null) {
        break missingId;
      }

      id = R.id.sticker_media_preview;
      MediaPreviewView stickerMediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (stickerMediaPreview == null) {
        break missingId;
      }

      id = R.id.sticker_view;
      StickerView stickerView = ViewBindings.findChildViewById(rootView, id);
      if (stickerView == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because findChildViewById skips rootView
      // itself; a root that is not a LinearLayout throws ClassCastException.
      return new FragmentEditClipStickerBinding((LinearLayout) rootView, addButton, saveButton, toolbar, previewPlay, stickerMediaPreview, stickerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the subtitle-editing layout, whose root is a ConstraintLayout, to final fields. inflate
 * builds the tree, and bind checks each required view by id in a fixed order. bind then either
 * constructs the binding or throws, naming the first missing id.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.recyclerview.MyPlayPreviewView;
import com.prisario.videoeditor.view.sticker.HeighChangeLayout;
import com.prisario.videoeditor.view.sticker.StickerView;

import media.moviestudio.video.maker.R;

/**
 * getRoot and mainLayout both refer to the ConstraintLayout root; the remaining fields are the
 * views found under it.
 */
public final class FragmentEditSubtitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView addButton;

  @NonNull
  public final AppCompatImageView saveButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final HeighChangeLayout llSubtitleStyle;

  @NonNull
  public final MyPlayPreviewView mPreview;

  @NonNull
  public final AppCompatImageView previewPlay;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final StickerView stickerView;

  @NonNull
  public final MediaPreviewView subtitleMediaPreview;

  @NonNull
  public final AppCompatImageView timeLineSubtitle;

  /**
   * Private, so a binding can come only from bind, after all nine child lookups and the root cast
   * have succeeded.
   */
  private FragmentEditSubtitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView addButton, @NonNull AppCompatImageView saveButton,
      @NonNull Toolbar toolbar, @NonNull HeighChangeLayout llSubtitleStyle,
      @NonNull MyPlayPreviewView mPreview, @NonNull AppCompatImageView previewPlay,
      @NonNull ConstraintLayout mainLayout, @NonNull StickerView stickerView,
      @NonNull MediaPreviewView subtitleMediaPreview, @NonNull AppCompatImageView timeLineSubtitle) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.saveButton = saveButton;
    this.toolbar = toolbar;
    this.llSubtitleStyle = llSubtitleStyle;
    this.mPreview = mPreview;
    this.previewPlay = previewPlay;
    this.mainLayout = mainLayout;
    this.stickerView = stickerView;
    this.subtitleMediaPreview = subtitleMediaPreview;
    this.timeLineSubtitle = timeLineSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against the parent for its layout params but never attached by the
    // inflater, so addView below is the only attachment and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_edit_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditSubtitleBinding bind(@NonNull View rootView) {
    // Set before each lookup and left unchanged on break, so after the block it names the view
    // that was missing.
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

      id = R.id.ll_subtitle_style;
      // The lookup's type comes from the declared variable, so the view under ll_subtitle_style
      // has to be a HeighChangeLayout; otherwise the assignment throws ClassCastException rather
      // than breaking out.
      HeighChangeLayout llSubtitleStyle = ViewBindings.findChildViewById(rootView, id);
      if (llSubtitleStyle == null) {
        break missingId;
      }

      id = R.id.mPreview;
      MyPlayPreviewView mPreview = ViewBindings.findChildViewById(rootView, id);
      if (mPreview == null) {
        break missingId;
      }

      id = R.id.preview_play;
      AppCompatImageView previewPlay = ViewBindings.findChildViewById(rootView, id);
      if (previewPlay == null) {
        break missingId;
      }

      // Cast of the root itself with no id check; a root of another type fails here with
      // ClassCastException, not with the missing-view exception.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.sticker_view;
      StickerView stickerView = ViewBindings.findChildViewById(rootView, id);
      if (stickerView == null) {
        break missingId;
      }

      id = R.id.subtitle_media_preview;
      MediaPreviewView subtitleMediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (subtitleMediaPreview == null) {
        break missingId;
      }

      id = R.id.time_line_subtitle;
      AppCompatImageView timeLineSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (timeLineSubtitle == null) {
        break missingId;
      }

      // rootView is cast again for the constructor; it is the same object as mainLayout.
      return new FragmentEditSubtitleBinding((ConstraintLayout) rootView, addButton, saveButton,
          toolbar, llSubtitleStyle, mPreview, previewPlay, mainLayout, stickerView,
          subtitleMediaPreview, timeLineSubtitle);
    }
    // Reached only by a break; getResourceName converts the int id into a package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

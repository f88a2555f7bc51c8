/*
 * Binds the activity_preview_photo layout to public typed fields: a ConstraintLayout holding a
 * back button, title rows, an image pager, edit controls and a serial-number toggle. inflate
 * builds the tree and always finishes in bind, which resolves nine children by ID in declaration
 * order and passes them to the private constructor. A missing child stops binding with a
 * NullPointerException that carries the child's resource name, so callers never receive a partly
 * filled binding.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import media.moviestudio.video.maker.R;

public final class ActivityPreviewPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final LinearLayout contentTitle;

  /**
   * Resolved from R.id.image_to_preview, so the layout's ID and this field name differ.
   */
  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final AppCompatImageView ivEdit;

  @NonNull
  public final AppCompatImageView mediaItemSerialNumberToggle;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView titlePlay;

  @NonNull
  public final LinearLayout trimButtons;

  @NonNull
  public final TextView tvEdit;

  private ActivityPreviewPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView back, @NonNull LinearLayout contentTitle,
      @NonNull ViewPager2 viewPager, @NonNull AppCompatImageView ivEdit,
      @NonNull AppCompatImageView mediaItemSerialNumberToggle,
      @NonNull LinearLayout titleLayout, @NonNull TextView titlePlay,
      @NonNull LinearLayout trimButtons, @NonNull TextView tvEdit) {
    this.rootView = rootView;
    this.back = back;
    this.contentTitle = contentTitle;
    this.viewPager = viewPager;
    this.ivEdit = ivEdit;
    this.mediaItemSerialNumberToggle = mediaItemSerialNumberToggle;
    this.titleLayout = titleLayout;
    this.titlePlay = titlePlay;
    this.trimButtons = trimButtons;
    this.tvEdit = tvEdit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller adds getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the optional addView below does, and it needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_preview_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewPhotoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order listed, each storing its ID first, so the error after a break names
    // the earliest missing child. If both iv_edit and tv_edit are absent, iv_edit is reported.
    missingId: {
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.content_title;
      LinearLayout contentTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentTitle == null) {
        break missingId;
      }

      id = R.id.image_to_preview;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      AppCompatImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.media_item_serial_number_toggle;
      AppCompatImageView mediaItemSerialNumberToggle = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemSerialNumberToggle == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.title_play;
      TextView titlePlay = ViewBindings.findChildViewById(rootView, id);
      if (titlePlay == null) {
        break missingId;
      }

      id = R.id.trim_buttons;
      LinearLayout trimButtons = ViewBindings.findChildViewById(rootView, id);
      if (trimButtons == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast requires the root to be a
      // ConstraintLayout.
      return new ActivityPreviewPhotoBinding((ConstraintLayout) rootView, back, contentTitle,
          viewPager, ivEdit, mediaItemSerialNumberToggle, titleLayout, titlePlay, trimButtons,
          tvEdit);
    }
    // The resource name, not the raw integer, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

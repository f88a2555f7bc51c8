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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.photoeditor.view.TouchImageView;

import media.moviestudio.video.maker.R;

/**
 * A view binding implementation for the {@code activity_select_single_media_item.xml} layout.
 */
public final class ActivitySelectSingleMediaItemBinding implements ViewBinding {
  /**
   * The layout root must be a LinearLayout, because bind() casts the view it receives to this
   * type.
   */
  @NonNull private final LinearLayout rootView;

  /** Corresponds to {@code back} view ID with type {@link AppCompatImageView}. */
  @NonNull public final AppCompatImageView backButton;

  /** Corresponds to {@code content_title} view ID with type {@link LinearLayout}. */
  @NonNull public final LinearLayout contentTitle;

  /** Corresponds to {@code image_to_preview} view ID with type {@link TouchImageView}. */
  @NonNull public final TouchImageView imagePreview;

  /** Corresponds to {@code iv_edit} view ID with type {@link AppCompatImageView}. */
  @NonNull public final AppCompatImageView editIcon;

  /** Corresponds to {@code media_item_serial_number_toggle} view ID with type {@link AppCompatImageView}. */
  @NonNull public final AppCompatImageView serialNumberToggle;

  /** Corresponds to {@code title_layout} view ID with type {@link LinearLayout}. */
  @NonNull public final LinearLayout titleLayout;

  /** Corresponds to {@code title_play} view ID with type {@link TextView}. */
  @NonNull public final TextView playTitle;

  /** Corresponds to {@code trim_buttons} view ID with type {@link LinearLayout}. */
  @NonNull public final LinearLayout trimButtons;

  /** Corresponds to {@code tv_edit} view ID with type {@link TextView}. */
  @NonNull public final TextView editText;

  /** Corresponds to {@code video_to_preview} view ID with type {@link FrameLayout}. */
  @NonNull public final FrameLayout videoPreview;

  /**
   * Only bind() calls this, after all ten lookups have succeeded, so no field is ever null.
   */
  private ActivitySelectSingleMediaItemBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView backButton, @NonNull LinearLayout contentTitle, @NonNull TouchImageView imagePreview, @NonNull AppCompatImageView editIcon, @NonNull AppCompatImageView serialNumberToggle, @NonNull LinearLayout titleLayout, @NonNull TextView playTitle, @NonNull LinearLayout trimButtons, @NonNull TextView editText, @NonNull FrameLayout videoPreview) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.contentTitle = contentTitle;
    this.imagePreview = imagePreview;
    this.editIcon = editIcon;
    this.serialNumberToggle = serialNumberToggle;
    this.titleLayout = titleLayout;
    this.playTitle = playTitle;
    this.trimButtons = trimButtons;
    this.editText = editText;
    this.videoPreview = videoPreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link ActivitySelectSingleMediaItemBinding} from the layout XML.
   *
   * @param inflater The {@link LayoutInflater} used to inflate the layout.
   * @return The new {@link ActivitySelectSingleMediaItemBinding} instance.
   */
  @NonNull
  public static ActivitySelectSingleMediaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link ActivitySelectSingleMediaItemBinding} from a layout XML and attaches it to a
   * parent.
   *
   * @param inflater The {@link LayoutInflater} used to inflate the layout.
   * @param parent The parent {@link ViewGroup} to attach the bindings to.
   * @param attachToParent Whether to attach the bindings to the parent.
   * @return The new {@link ActivitySelectSingleMediaItemBinding} instance.
   */
  @NonNull
  public static ActivitySelectSingleMediaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root; attaching is done afterwards by
    // addView only when asked.
    View root = inflater.inflate(R.layout.activity_select_single_media_item, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the {@link ActivitySelectSingleMediaItemBinding} to the provided layout view.
   *
   * @param rootView A {@link View} containing the root layout XML.
   * @return The new {@link ActivitySelectSingleMediaItemBinding} instance.
   */
  @NonNull
  public static ActivitySelectSingleMediaItemBinding bind(@NonNull View rootView) {
    int id;
    // The latest ID is kept in id before each search, so a break leaves it naming the first view
    // that is absent, for the exception below.
    missingId: {
      id = R.id.back;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.content_title;
      LinearLayout contentTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentTitle == null) {
        break missingId;
      }

      // The same image_to_preview ID is typed TouchImageView here but ImageView in other bindings,
      // so the layout must hold a TouchImageView or a subclass of it.
      id = R.id.image_to_preview;
      TouchImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      AppCompatImageView editIcon = ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      id = R.id.media_item_serial_number_toggle;
      AppCompatImageView serialNumberToggle = ViewBindings.findChildViewById(rootView, id);
      if (serialNumberToggle == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.title_play;
      TextView playTitle = ViewBindings.findChildViewById(rootView, id);
      if (playTitle == null) {
        break missingId;
      }

      id = R.id.trim_buttons;
      LinearLayout trimButtons = ViewBindings.findChildViewById(rootView, id);
      if (trimButtons == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.video_to_preview;
      FrameLayout videoPreview = ViewBindings.findChildViewById(rootView, id);
      if (videoPreview == null) {
        break missingId;
      }

      // The LinearLayout cast happens last, after every child has been found.
      return new ActivitySelectSingleMediaItemBinding((LinearLayout) rootView, backButton,
          contentTitle, imagePreview, editIcon, serialNumberToggle, titleLayout, playTitle,
          trimButtons, editText, videoPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

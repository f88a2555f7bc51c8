/*
 * Binds the nine required views of the bottom_select_music resource to final fields under a
 * ConstraintLayout root. The inflate overloads build the tree and call bind, which resolves ids in
 * declaration order. bind returns a fully populated binding or throws a NullPointerException
 * naming the first missing id. Besides ordinary widgets, the binding exposes a ConstraintLayout
 * Group and one view typed only as View.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import media.moviestudio.video.maker.R;

public final class BottomSelectMusicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnMusicAction;

  @NonNull
  public final AppCompatImageView btnMusicPlayAction;

  @NonNull
  public final TextView buttonLabel;

  /**
   * A ConstraintLayout Group is a helper view that refers to other views by id rather than holding
   * them as children, so it is found by id here like any other view.
   */
  @NonNull
  public final Group musicGroup;

  @NonNull
  public final AppCompatImageView musicIcon;

  /**
   * Typed as View, so callers need a cast to use anything beyond the base View API.
   */
  @NonNull
  public final View musicItemLayout;

  @NonNull
  public final LinearLayout singleButton;

  @NonNull
  public final TextView tvMusicDuration;

  @NonNull
  public final TextView tvMusicName;

  /**
   * Called only from bind, with every lookup already null-checked.
   */
  private BottomSelectMusicBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnMusicAction, @NonNull AppCompatImageView btnMusicPlayAction,
      @NonNull TextView buttonLabel, @NonNull Group musicGroup, @NonNull AppCompatImageView musicIcon,
      @NonNull View musicItemLayout, @NonNull LinearLayout singleButton,
      @NonNull TextView tvMusicDuration, @NonNull TextView tvMusicName) {
    this.rootView = rootView;
    this.btnMusicAction = btnMusicAction;
    this.btnMusicPlayAction = btnMusicPlayAction;
    this.buttonLabel = buttonLabel;
    this.musicGroup = musicGroup;
    this.musicIcon = musicIcon;
    this.musicItemLayout = musicItemLayout;
    this.singleButton = singleButton;
    this.tvMusicDuration = tvMusicDuration;
    this.tvMusicName = tvMusicName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): nothing is attached, and no parent layout params are
   * applied to the root.
   */
  @NonNull
  public static BottomSelectMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSelectMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root, so bind below receives it rather than parent.
    // The optional addView does the attaching and needs parent to be non-null.
    View root = inflater.inflate(R.layout.bottom_select_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when all nine ids resolve under rootView.
   */
  @NonNull
  public static BottomSelectMusicBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Order matters only for the message. With music_icon and tv_music_name both missing, id is
    // R.id.music_icon at the break, so that name is reported.
    missingId: {
      id = R.id.btn_music_action;
      AppCompatImageView btnMusicAction = ViewBindings.findChildViewById(rootView, id);
      if (btnMusicAction == null) {
        break missingId;
      }

      id = R.id.btn_music_play_action;
      AppCompatImageView btnMusicPlayAction = ViewBindings.findChildViewById(rootView, id);
      if (btnMusicPlayAction == null) {
        break missingId;
      }

      id = R.id.button_label;
      TextView buttonLabel = ViewBindings.findChildViewById(rootView, id);
      if (buttonLabel == null) {
        break missingId;
      }

      id = R.id.music_group;
      Group musicGroup = ViewBindings.findChildViewById(rootView, id);
      if (musicGroup == null) {
        break missingId;
      }

      id = R.id.music_icon;
      AppCompatImageView musicIcon = ViewBindings.findChildViewById(rootView, id);
      if (musicIcon == null) {
        break missingId;
      }

      id = R.id.music_item_layout;
      View musicItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (musicItemLayout == null) {
        break missingId;
      }

      id = R.id.single_button;
      LinearLayout singleButton = ViewBindings.findChildViewById(rootView, id);
      if (singleButton == null) {
        break missingId;
      }

      id = R.id.tv_music_duration;
      TextView tvMusicDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicDuration == null) {
        break missingId;
      }

      id = R.id.tv_music_name;
      TextView tvMusicName = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicName == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other type throws a
      // ClassCastException.
      return new BottomSelectMusicBinding((ConstraintLayout) rootView, btnMusicAction,
          btnMusicPlayAction, buttonLabel, musicGroup, musicIcon, musicItemLayout, singleButton,
          tvMusicDuration, tvMusicName);
    }
    // id holds the failed lookup's id, and getResourceName yields its package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

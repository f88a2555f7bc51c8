/*
 * Holds typed references to the views of R.layout.activity_export_success so callers reach them as
 * fields instead of repeated id lookups. A caller either inflates the layout through one of the
 * two inflate methods, which both end in bind, or calls bind on a root inflated elsewhere. bind
 * looks up 27 required views in a fixed order. It stops at the first one not found and throws with
 * that view's resource name, and otherwise passes every view to the private constructor. Each
 * public field is therefore final and non-null from construction on.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.welmerix.common.view.translucent.TranslucentBarLinearLayout;

import media.moviestudio.video.maker.R;

/**
 * Instances come only from bind, since the constructor is private; getRoot satisfies ViewBinding.
 */
public final class ActivityExportSuccessBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot with its concrete TranslucentBarLinearLayout type.
   */
  @NonNull
  private final TranslucentBarLinearLayout rootView;

  @NonNull
  public final ConstraintLayout constraintRoot;

  /**
   * Its id is declared in com.google.android.material.R, not the app's R, so the layout's view
   * must carry that library id for bind to find it.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final CustomToolbarLayout customToolbar;

  @NonNull
  public final LinearLayout goHome;

  /**
   * Like every field ending in Two, this is a separate view with its own id; updating goHome never
   * touches it.
   */
  @NonNull
  public final LinearLayout goHomeTwo;

  @NonNull
  public final ImageView murgeTwoVideoPreview;

  @NonNull
  public final ImageView murgeVideoPreview;

  @NonNull
  public final LinearLayout rlShare;

  /**
   * A ConstraintLayout Group draws nothing itself but applies its visibility to the views it
   * references, so hiding it hides that whole set at once.
   */
  @NonNull
  public final Group rlShareControl;

  /**
   * Another Group; its visibility likewise carries over to the views it references.
   */
  @NonNull
  public final Group rlTwo;

  @NonNull
  public final AppCompatImageView saveHome;

  @NonNull
  public final AppCompatImageView saveHomeTwo;

  @NonNull
  public final AppCompatImageView saveTrim;

  @NonNull
  public final AppCompatImageView saveTrimTwo;

  @NonNull
  public final ScrollView scrollView;

  /**
   * bind does not set an adapter, so the list shows items only after the caller attaches one.
   */
  @NonNull
  public final RecyclerView shareRecycler;

  @NonNull
  public final TextView shareText;

  @NonNull
  public final LinearLayout trimBtn;

  @NonNull
  public final LinearLayout trimBtnTwo;

  @NonNull
  public final TextView trimOrEdit;

  @NonNull
  public final TextView trimOrEditTwo;

  @NonNull
  public final TextView videoPath;

  @NonNull
  public final AppCompatImageView videoPlay;

  @NonNull
  public final TextView videoSize;

  @NonNull
  public final TextView videoTwoPath;

  @NonNull
  public final AppCompatImageView videoTwoPlay;

  @NonNull
  public final TextView videoTwoSize;

  private ActivityExportSuccessBinding(@NonNull TranslucentBarLinearLayout rootView,
      @NonNull ConstraintLayout constraintRoot, @NonNull FrameLayout container,
      @NonNull CustomToolbarLayout customToolbar, @NonNull LinearLayout goHome,
      @NonNull LinearLayout goHomeTwo, @NonNull ImageView murgeTwoVideoPreview,
      @NonNull ImageView murgeVideoPreview, @NonNull LinearLayout rlShare,
      @NonNull Group rlShareControl, @NonNull Group rlTwo, @NonNull AppCompatImageView saveHome,
      @NonNull AppCompatImageView saveHomeTwo, @NonNull AppCompatImageView saveTrim,
      @NonNull AppCompatImageView saveTrimTwo, @NonNull ScrollView scrollView,
      @NonNull RecyclerView shareRecycler, @NonNull TextView shareText,
      @NonNull LinearLayout trimBtn, @NonNull LinearLayout trimBtnTwo,
      @NonNull TextView trimOrEdit, @NonNull TextView trimOrEditTwo, @NonNull TextView videoPath,
      @NonNull AppCompatImageView videoPlay, @NonNull TextView videoSize,
      @NonNull TextView videoTwoPath, @NonNull AppCompatImageView videoTwoPlay,
      @NonNull TextView videoTwoSize) {
    this.rootView = rootView;
    this.constraintRoot = constraintRoot;
    this.container = container;
    this.customToolbar = customToolbar;
    this.goHome = goHome;
    this.goHomeTwo = goHomeTwo;
    this.murgeTwoVideoPreview = murgeTwoVideoPreview;
    this.murgeVideoPreview = murgeVideoPreview;
    this.rlShare = rlShare;
    this.rlShareControl = rlShareControl;
    this.rlTwo = rlTwo;
    this.saveHome = saveHome;
    this.saveHomeTwo = saveHomeTwo;
    this.saveTrim = saveTrim;
    this.saveTrimTwo = saveTrimTwo;
    this.scrollView = scrollView;
    this.shareRecycler = shareRecycler;
    this.shareText = shareText;
    this.trimBtn = trimBtn;
    this.trimBtnTwo = trimBtnTwo;
    this.trimOrEdit = trimOrEdit;
    this.trimOrEditTwo = trimOrEditTwo;
    this.videoPath = videoPath;
    this.videoPlay = videoPlay;
    this.videoSize = videoSize;
    this.videoTwoPath = videoTwoPath;
    this.videoTwoPlay = videoTwoPlay;
    this.videoTwoSize = videoTwoSize;
  }

  /**
   * Returns the same root on every call; the narrowed return type spares callers a cast to
   * TranslucentBarLinearLayout.
   */
  @Override
  @NonNull
  public TranslucentBarLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching; the caller must place the returned root itself, for
   * example with setContentView.
   */
  @NonNull
  public static ActivityExportSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates, optionally attaches, then binds; attachToParent true needs a non-null parent because
   * parent.addView is called on it.
   */
  @NonNull
  public static ActivityExportSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; with false the inflater returns the layout root
    // rather than the parent, which is what bind needs, and the addView below decides attachment.
    View root = inflater.inflate(R.layout.activity_export_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry the 27 ids; the root must also be a
   * TranslucentBarLinearLayout or the final cast throws ClassCastException.
   */
  @NonNull
  public static ActivityExportSuccessBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each search so it still names this view if a break leaves the block;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // on a miss.
      id = R.id.constraint_root;
      ConstraintLayout constraintRoot = ViewBindings.findChildViewById(rootView, id);
      if (constraintRoot == null) {
        break missingId;
      }

      id = com.google.android.material.R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.custom_toolbar_layout;
      // Each result is cast to the declared type, so a view with this id but of another class
      // throws ClassCastException instead of yielding null.
      CustomToolbarLayout customToolbar = ViewBindings.findChildViewById(rootView, id);
      if (customToolbar == null) {
        break missingId;
      }

      id = R.id.go_home;
      LinearLayout goHome = ViewBindings.findChildViewById(rootView, id);
      if (goHome == null) {
        break missingId;
      }

      id = R.id.go_home_two;
      LinearLayout goHomeTwo = ViewBindings.findChildViewById(rootView, id);
      if (goHomeTwo == null) {
        break missingId;
      }

      id = R.id.murge_two_video_preview;
      ImageView murgeTwoVideoPreview = ViewBindings.findChildViewById(rootView, id);
      if (murgeTwoVideoPreview == null) {
        break missingId;
      }

      id = R.id.murge_video_preview;
      ImageView murgeVideoPreview = ViewBindings.findChildViewById(rootView, id);
      if (murgeVideoPreview == null) {
        break missingId;
      }

      id = R.id.rl_share;
      LinearLayout rlShare = ViewBindings.findChildViewById(rootView, id);
      if (rlShare == null) {
        break missingId;
      }

      id = R.id.rl_share_control;
      Group rlShareControl = ViewBindings.findChildViewById(rootView, id);
      if (rlShareControl == null) {
        break missingId;
      }

      id = R.id.rl_two;
      Group rlTwo = ViewBindings.findChildViewById(rootView, id);
      if (rlTwo == null) {
        break missingId;
      }

      id = R.id.save_home;
      AppCompatImageView saveHome = ViewBindings.findChildViewById(rootView, id);
      if (saveHome == null) {
        break missingId;
      }

      id = R.id.save_home_two;
      AppCompatImageView saveHomeTwo = ViewBindings.findChildViewById(rootView, id);
      if (saveHomeTwo == null) {
        break missingId;
      }

      id = R.id.save_trim;
      AppCompatImageView saveTrim = ViewBindings.findChildViewById(rootView, id);
      if (saveTrim == null) {
        break missingId;
      }

      id = R.id.save_trim_two;
      AppCompatImageView saveTrimTwo = ViewBindings.findChildViewById(rootView, id);
      if (saveTrimTwo == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.share_recycler;
      RecyclerView shareRecycler = ViewBindings.findChildViewById(rootView, id);
      if (shareRecycler == null) {
        break missingId;
      }

      id = R.id.share_text;
      TextView shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      id = R.id.trim_btn;
      LinearLayout trimBtn = ViewBindings.findChildViewById(rootView, id);
      if (trimBtn == null) {
        break missingId;
      }

      id = R.id.trim_btn_two;
      LinearLayout trimBtnTwo = ViewBindings.findChildViewById(rootView, id);
      if (trimBtnTwo == null) {
        break missingId;
      }

      id = R.id.trimOrEdit;
      TextView trimOrEdit = ViewBindings.findChildViewById(rootView, id);
      if (trimOrEdit == null) {
        break missingId;
      }

      id = R.id.trimOrEdit_two;
      TextView trimOrEditTwo = ViewBindings.findChildViewById(rootView, id);
      if (trimOrEditTwo == null) {
        break missingId;
      }

      id = R.id.video_path;
      TextView videoPath = ViewBindings.findChildViewById(rootView, id);
      if (videoPath == null) {
        break missingId;
      }

      id = R.id.video_play;
      AppCompatImageView videoPlay = ViewBindings.findChildViewById(rootView, id);
      if (videoPlay == null) {
        break missingId;
      }

      id = R.id.video_size;
      TextView videoSize = ViewBindings.findChildViewById(rootView, id);
      if (videoSize == null) {
        break missingId;
      }

      id = R.id.video_two_path;
      TextView videoTwoPath = ViewBindings.findChildViewById(rootView, id);
      if (videoTwoPath == null) {
        break missingId;
      }

      id = R.id.video_two_play;
      AppCompatImageView videoTwoPlay = ViewBindings.findChildViewById(rootView, id);
      if (videoTwoPlay == null) {
        break missingId;
      }

      id = R.id.video_two_size;
      TextView videoTwoSize = ViewBindings.findChildViewById(rootView, id);
      if (videoTwoSize == null) {
        break missingId;
      }

      // Reached only when all 27 lookups succeeded; the root is cast only here.
      return new ActivityExportSuccessBinding((TranslucentBarLinearLayout) rootView,
          constraintRoot, container, customToolbar, goHome, goHomeTwo, murgeTwoVideoPreview,
          murgeVideoPreview, rlShare, rlShareControl, rlTwo, saveHome, saveHomeTwo, saveTrim,
          saveTrimTwo, scrollView, shareRecycler, shareText, trimBtn, trimBtnTwo, trimOrEdit,
          trimOrEditTwo, videoPath, videoPlay, videoSize, videoTwoPath, videoTwoPlay,
          videoTwoSize);
    }
    // Worked case: if save_home is absent, the block exits with id equal to R.id.save_home, every
    // later lookup is skipped, and getResourceName gives a name of the form package:id/save_home
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails at bind time instead of surfacing later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

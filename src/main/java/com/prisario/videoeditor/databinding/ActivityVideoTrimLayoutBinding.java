/*
 * Binds the views of the activity_video_trim_layout resource to typed, final fields, so callers
 * reach each widget without doing their own lookups. Either inflate overload creates the view tree
 * and hands its root to bind. bind looks up twenty-one required child ids in a fixed order, wraps
 * the ll_folder view in its own SelectFolderLayoutBinding, and passes everything to the private
 * constructor. bind either returns a binding with every field set or throws, so no field is null
 * once an instance exists, and the instance holds nothing beyond these references.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.adv.BannerAdsContainer;
import com.welmerix.common.view.translucent.TranslucentBarConstraintLayout;

import media.moviestudio.video.maker.R;

public final class ActivityVideoTrimLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated tree, typed as the layout's top-level TranslucentBarConstraintLayout.
   * bind casts to this type, so binding a tree with another root type fails there with a
   * ClassCastException.
   */
  @NonNull
  private final TranslucentBarConstraintLayout rootView;

  @NonNull
  public final TextView addClipTip;

  @NonNull
  public final TextView buttonNext;

  @NonNull
  public final CardView cvPermission;

  @NonNull
  public final TextView dragTip;

  @NonNull
  public final ConstraintLayout dragView;

  @NonNull
  public final AppCompatImageView imageDirect;

  @NonNull
  public final ImageView imageToPreview;

  @NonNull
  public final AppCompatImageView ivClear;

  @NonNull
  public final AppCompatImageView ivPermission;

  @NonNull
  public final LinearLayout llContainer;

  /**
   * Unlike the other fields, this is a nested binding rather than a view: it wraps the view with
   * id ll_folder, and that layout's children are reached through folder's own fields.
   */
  @NonNull
  public final SelectFolderLayoutBinding folder;

  @NonNull
  public final BannerAdsContainer mainAdvBannerLayout;

  @NonNull
  public final Guideline navigationBarLine;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final FrameLayout rlContainer;

  @NonNull
  public final CoordinatorLayout slideUpPanel;

  @NonNull
  public final Space space;

  @NonNull
  public final AppCompatTextView textNum;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout videoToPreview;

  /**
   * Only bind calls this, after every argument has passed its null check, and it just stores the
   * references.
   */
  private ActivityVideoTrimLayoutBinding(@NonNull TranslucentBarConstraintLayout rootView,
      @NonNull TextView addClipTip, @NonNull TextView buttonNext, @NonNull CardView cvPermission,
      @NonNull TextView dragTip, @NonNull ConstraintLayout dragView,
      @NonNull AppCompatImageView imageDirect, @NonNull ImageView imageToPreview,
      @NonNull AppCompatImageView ivClear, @NonNull AppCompatImageView ivPermission,
      @NonNull LinearLayout llContainer, @NonNull SelectFolderLayoutBinding folder,
      @NonNull BannerAdsContainer mainAdvBannerLayout, @NonNull Guideline navigationBarLine,
      @NonNull RecyclerView recycler, @NonNull FrameLayout rlContainer,
      @NonNull CoordinatorLayout slideUpPanel, @NonNull Space space,
      @NonNull AppCompatTextView textNum, @NonNull AppCompatTextView textView,
      @NonNull Toolbar toolbar, @NonNull FrameLayout videoToPreview) {
    this.rootView = rootView;
    this.addClipTip = addClipTip;
    this.buttonNext = buttonNext;
    this.cvPermission = cvPermission;
    this.dragTip = dragTip;
    this.dragView = dragView;
    this.imageDirect = imageDirect;
    this.imageToPreview = imageToPreview;
    this.ivClear = ivClear;
    this.ivPermission = ivPermission;
    this.llContainer = llContainer;
    this.folder = folder;
    this.mainAdvBannerLayout = mainAdvBannerLayout;
    this.navigationBarLine = navigationBarLine;
    this.recycler = recycler;
    this.rlContainer = rlContainer;
    this.slideUpPanel = slideUpPanel;
    this.space = space;
    this.textNum = textNum;
    this.textView = textView;
    this.toolbar = toolbar;
    this.videoToPreview = videoToPreview;
  }

  /**
   * Returns the same root instance that bind received, which is the view callers attach or set as
   * content.
   */
  @Override
  @NonNull
  public TranslucentBarConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and nothing is
   * attached; the caller still has to add the result to a window or container.
   */
  @NonNull
  public static ActivityVideoTrimLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally adds it to parent, then binds it; attachToParent true requires
   * a non-null parent.
   */
  @NonNull
  public static ActivityVideoTrimLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false even when the caller asked to attach, so the inflater uses
    // parent only to build layout params for the root. This keeps the returned view the layout
    // root rather than parent, and the root is added by hand just below.
    View root = inflater.inflate(R.layout.activity_video_trim_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required view under rootView and builds the binding, or throws a
   * NullPointerException naming the first id it could not find.
   */
  @NonNull
  public static ActivityVideoTrimLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checks run top to bottom and stop at the first miss. If button_next and toolbar are both
    // absent, the break happens right after button_next, so id still holds R.id.button_next and
    // only that name reaches the message.
    missingId: {
      id = R.id.add_clip_tip;
      TextView addClipTip = ViewBindings.findChildViewById(rootView, id);
      if (addClipTip == null) {
        break missingId;
      }

      id = R.id.button_next;
      TextView buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.cv_pemission;
      CardView cvPermission = ViewBindings.findChildViewById(rootView, id);
      if (cvPermission == null) {
        break missingId;
      }

      id = R.id.drag_tip;
      TextView dragTip = ViewBindings.findChildViewById(rootView, id);
      if (dragTip == null) {
        break missingId;
      }

      id = R.id.drag_view;
      ConstraintLayout dragView = ViewBindings.findChildViewById(rootView, id);
      if (dragView == null) {
        break missingId;
      }

      id = R.id.image_direct;
      AppCompatImageView imageDirect = ViewBindings.findChildViewById(rootView, id);
      if (imageDirect == null) {
        break missingId;
      }

      id = R.id.image_to_preview;
      ImageView imageToPreview = ViewBindings.findChildViewById(rootView, id);
      if (imageToPreview == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      AppCompatImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_permission;
      AppCompatImageView ivPermission = ViewBindings.findChildViewById(rootView, id);
      if (ivPermission == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.ll_folder;
      // Kept as a plain View because its only use is being passed to
      // SelectFolderLayoutBinding.bind.
      View folder = ViewBindings.findChildViewById(rootView, id);
      if (folder == null) {
        break missingId;
      }
      // The nested layout is bound before the remaining lookups, so any exception raised here
      // leaves this method before the later ids are checked.
      SelectFolderLayoutBinding binding_folder = SelectFolderLayoutBinding.bind(folder);

      id = R.id.main_adv_banner_layout;
      BannerAdsContainer mainAdvBannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainAdvBannerLayout == null) {
        break missingId;
      }

      id = R.id.navigation_bar_line;
      Guideline navigationBarLine = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarLine == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.rl_container;
      FrameLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      id = R.id.slideuppannel;
      CoordinatorLayout slideUpPanel = ViewBindings.findChildViewById(rootView, id);
      if (slideUpPanel == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.text_num;
      AppCompatTextView textNum = ViewBindings.findChildViewById(rootView, id);
      if (textNum == null) {
        break missingId;
      }

      id = R.id.text_view;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.video_to_preview;
      FrameLayout videoToPreview = ViewBindings.findChildViewById(rootView, id);
      if (videoToPreview == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the cast is the one place where a wrong root type
      // shows up.
      return new ActivityVideoTrimLayoutBinding((TranslucentBarConstraintLayout) rootView,
          addClipTip, buttonNext, cvPermission, dragTip, dragView, imageDirect, imageToPreview,
          ivClear, ivPermission, llContainer, binding_folder, mainAdvBannerLayout, navigationBarLine,
          recycler, rlContainer, slideUpPanel, space, textNum, textView, toolbar, videoToPreview);
    }
    // id holds the id of the failed lookup, and getResourceName turns it into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException so a layout that lacks a required view fails at bind time,
    // instead of leaving a null field for later code to trip on.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

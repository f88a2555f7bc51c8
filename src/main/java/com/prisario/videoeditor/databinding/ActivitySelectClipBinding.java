package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.prisario.adv.BannerAdsContainer;
import com.welmerix.common.view.translucent.TranslucentBarConstraintLayout;

import media.moviestudio.video.maker.R;

/**
 * A view binding implementation for the {@code activity_select_clip.xml} layout.
 */
public final class ActivitySelectClipBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot(); bind() casts the passed view to this type,
   * so a layout whose root is another class fails there with a ClassCastException.
   */
  @NonNull private final TranslucentBarConstraintLayout rootView;

  /** Corresponds to {@code add_clip_tip} view ID with type {@link TextView}. */
  @NonNull public final TextView addClipTip;

  /** Corresponds to {@code button_next} view ID with type {@link TextView}. */
  @NonNull public final TextView buttonNext;

  /** Corresponds to {@code drag_tip} view ID with type {@link TextView}. */
  @NonNull public final TextView dragTip;

  /** Corresponds to {@code drag_view} view ID with type {@link ConstraintLayout}. */
  @NonNull public final ConstraintLayout dragView;

  /** Corresponds to {@code image_direct} view ID with type {@link AppCompatImageView}. */
  @NonNull public final AppCompatImageView imageDirect;

  /** Corresponds to {@code image_to_preview} view ID with type {@link ImageView}. */
  @NonNull public final ImageView imageToPreview;

  /** Corresponds to {@code iv_clear} view ID with type {@link AppCompatImageView}. */
  @NonNull public final AppCompatImageView ivClear;

  /** Binding of the included {@code ll_folder} layout. */
  @NonNull public final SelectFolderAndMaterialLayoutBinding folderLayout;

  /** Corresponds to {@code main_adv_banner_layout} view ID with type {@link BannerAdsContainer}. */
  @NonNull public final BannerAdsContainer mainAdvBannerLayout;

  /** Corresponds to {@code navigation_bar_line} view ID with type {@link Guideline}. */
  @NonNull public final Guideline navigationBarLine;

  /** Corresponds to {@code recycler} view ID with type {@link RecyclerView}. */
  @NonNull public final RecyclerView recycler;

  /** Corresponds to {@code rl_container} view ID with type {@link FrameLayout}. */
  @NonNull public final FrameLayout rlContainer;

  /** Corresponds to {@code slideuppannel} view ID with type {@link CoordinatorLayout}. */
  @NonNull public final CoordinatorLayout slideUpPanel;

  /** Corresponds to {@code space} view ID with type {@link Space}. */
  @NonNull public final Space space;

  /** Corresponds to {@code text_num} view ID with type {@link TextView}. */
  @NonNull public final TextView textNum;

  /** Corresponds to {@code toolbar} view ID with type {@link Toolbar}. */
  @NonNull public final Toolbar toolbar;

  /** Corresponds to {@code video_to_preview} view ID with type {@link FrameLayout}. */
  @NonNull public final FrameLayout videoToPreview;

  /** Corresponds to {@code viewpager} view ID with type {@link ViewPager}. */
  @NonNull public final ViewPager viewPager;

  /**
   * Only bind() calls this, after every lookup has returned non-null, so each field is guaranteed
   * set and none is ever reassigned.
   */
  private ActivitySelectClipBinding(@NonNull TranslucentBarConstraintLayout rootView, @NonNull TextView addClipTip, @NonNull TextView buttonNext, @NonNull TextView dragTip, @NonNull ConstraintLayout dragView, @NonNull AppCompatImageView imageDirect, @NonNull ImageView imageToPreview, @NonNull AppCompatImageView ivClear, @NonNull SelectFolderAndMaterialLayoutBinding folderLayout, @NonNull BannerAdsContainer mainAdvBannerLayout, @NonNull Guideline navigationBarLine, @NonNull RecyclerView recycler, @NonNull FrameLayout rlContainer, @NonNull CoordinatorLayout slideUpPanel, @NonNull Space space, @NonNull TextView textNum, @NonNull Toolbar toolbar, @NonNull FrameLayout videoToPreview, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.addClipTip = addClipTip;
    this.buttonNext = buttonNext;
    this.dragTip = dragTip;
    this.dragView = dragView;
    this.imageDirect = imageDirect;
    this.imageToPreview = imageToPreview;
    this.ivClear = ivClear;
    this.folderLayout = folderLayout;
    this.mainAdvBannerLayout = mainAdvBannerLayout;
    this.navigationBarLine = navigationBarLine;
    this.recycler = recycler;
    this.rlContainer = rlContainer;
    this.slideUpPanel = slideUpPanel;
    this.space = space;
    this.textNum = textNum;
    this.toolbar = toolbar;
    this.videoToPreview = videoToPreview;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public TranslucentBarConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link ActivitySelectClipBinding} from the layout XML.
   *
   * @param inflater The {@link LayoutInflater} used to inflate the layout.
   * @return The new {@link ActivitySelectClipBinding} instance.
   */
  @NonNull
  public static ActivitySelectClipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link ActivitySelectClipBinding} from a layout XML and attaches it to a parent.
   *
   * @param inflater The {@link LayoutInflater} used to inflate the layout.
   * @param parent The parent {@link ViewGroup} to attach the bindings to.
   * @param attachToParent Whether to attach the bindings to the parent.
   * @return The new {@link ActivitySelectClipBinding} instance.
   */
  @NonNull
  public static ActivitySelectClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated with attachToParent false, so the inflater returns the layout
    // root rather than the parent and bind() receives the view it expects.
    View root = inflater.inflate(R.layout.activity_select_clip, parent, false);
    // When attachToParent is true, parent must be non-null despite the @Nullable annotation; a
    // null parent fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the {@link ActivitySelectClipBinding} to the provided layout view.
   *
   * @param rootView A {@link View} containing the root layout XML.
   * @return The new {@link ActivitySelectClipBinding} instance.
   */
  @NonNull
  public static ActivitySelectClipBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its resource ID in id before searching, so on any null the break leaves
    // id naming the first missing view, which the message below reports.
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

      // The included layout is first found as a plain View and then handed to its own binding,
      // whose bind() may throw for views missing inside it.
      id = R.id.ll_folder;
      View ll_folder = ViewBindings.findChildViewById(rootView, id);
      if (ll_folder == null) {
        break missingId;
      }
      SelectFolderAndMaterialLayoutBinding folderLayout = SelectFolderAndMaterialLayoutBinding.bind(ll_folder);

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
      TextView textNum = ViewBindings.findChildViewById(rootView, id);
      if (textNum == null) {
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

      id = R.id.viewpager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded, so a missing child is reported before
      // a wrong root type would be.
      return new ActivitySelectClipBinding((TranslucentBarConstraintLayout) rootView, addClipTip,
          buttonNext, dragTip, dragView, imageDirect, imageToPreview, ivClear, folderLayout,
          mainAdvBannerLayout, navigationBarLine, recycler, rlContainer, slideUpPanel, space,
          textNum, toolbar, videoToPreview, viewPager);
    }
    // Reached only through a break, when id holds the first view that was not found;
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

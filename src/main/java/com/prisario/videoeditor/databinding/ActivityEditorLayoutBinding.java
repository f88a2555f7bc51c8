/*
 * Binds the views of the activity_editor_layout resource to typed final fields. The inflate
 * overloads inflate that layout and pass its root to bind. bind looks up twenty children by id,
 * wraps the pop_export_ratio child in its own PopExportRatioLayoutBinding, and passes everything
 * with the root to the private constructor. The root is held twice: as the private rootView
 * returned by getRoot, and as the public rootBarLayout. A missing child stops construction with a
 * NullPointerException naming the first id not found.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.adv.BannerAdsContainer;
import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.InterceptTabLayout;
import com.prisario.videoeditor.view.seekbar.MySeekbar;
import com.welmerix.common.view.translucent.TranslucentBarConstraintLayout;

import media.moviestudio.video.maker.R;

public final class ActivityEditorLayoutBinding implements ViewBinding {
  @NonNull
  private final TranslucentBarConstraintLayout rootView;

  @NonNull
  public final CustomToolbarLayout customToolbarLayout;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final InterceptTabLayout functionTabs;

  @NonNull
  public final ViewPager2 functionsViewPager;

  @NonNull
  public final View hiddenPress;

  @NonNull
  public final AppCompatImageView ivRatioArrow;

  @NonNull
  public final AppCompatImageView ivSeekBack;

  @NonNull
  public final AppCompatImageView ivSeekForward;

  @NonNull
  public final LinearLayoutCompat llMenuRatio;

  @NonNull
  public final Group llPlayEdit;

  @NonNull
  public final BannerAdsContainer mainAdvBannerLayout;

  @NonNull
  public final MediaPreviewView mediaPreview;

  @NonNull
  public final MySeekbar mySeekbar;

  /**
   * Holds a nested binding built from the child with id pop_export_ratio, not that view itself.
   */
  @NonNull
  public final PopExportRatioLayoutBinding popExportRatio;

  @NonNull
  public final AppCompatImageView previewPlay;

  @NonNull
  public final AppCompatImageView previewScreen;

  /**
   * Same object as rootView, because bind fills it by casting the root rather than by a lookup.
   */
  @NonNull
  public final TranslucentBarConstraintLayout rootBarLayout;

  @NonNull
  public final TextView rlExport;

  @NonNull
  public final TextView tvMenuRatio;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final RelativeLayout rlProgress;

  /**
   * Private, so every instance comes from bind. It stores the references as given, and bind always
   * passes the same view for rootView and rootBarLayout.
   */
  private ActivityEditorLayoutBinding(@NonNull TranslucentBarConstraintLayout rootView,
      @NonNull CustomToolbarLayout customToolbarLayout, @NonNull FrameLayout flContainer,
      @NonNull InterceptTabLayout functionTabs, @NonNull ViewPager2 functionsViewPager,
      @NonNull View hiddenPress, @NonNull AppCompatImageView ivRatioArrow,
      @NonNull AppCompatImageView ivSeekBack, @NonNull AppCompatImageView ivSeekForward,
      @NonNull LinearLayoutCompat llMenuRatio, @NonNull Group llPlayEdit,
      @NonNull BannerAdsContainer mainAdvBannerLayout, @NonNull MediaPreviewView mediaPreview,
      @NonNull MySeekbar mySeekbar, @NonNull PopExportRatioLayoutBinding popExportRatio,
      @NonNull AppCompatImageView previewPlay, @NonNull AppCompatImageView previewScreen,
      @NonNull TranslucentBarConstraintLayout rootBarLayout, @NonNull TextView rlExport,
      @NonNull TextView tvMenuRatio, @NonNull LinearLayout llBottom,
      @NonNull RelativeLayout rlProgress) {
    this.rootView = rootView;
    this.customToolbarLayout = customToolbarLayout;
    this.flContainer = flContainer;
    this.functionTabs = functionTabs;
    this.functionsViewPager = functionsViewPager;
    this.hiddenPress = hiddenPress;
    this.ivRatioArrow = ivRatioArrow;
    this.ivSeekBack = ivSeekBack;
    this.ivSeekForward = ivSeekForward;
    this.llMenuRatio = llMenuRatio;
    this.llPlayEdit = llPlayEdit;
    this.mainAdvBannerLayout = mainAdvBannerLayout;
    this.mediaPreview = mediaPreview;
    this.mySeekbar = mySeekbar;
    this.popExportRatio = popExportRatio;
    this.previewPlay = previewPlay;
    this.previewScreen = previewScreen;
    this.rootBarLayout = rootBarLayout;
    this.rlExport = rlExport;
    this.tvMenuRatio = tvMenuRatio;
    this.llBottom = llBottom;
    this.rlProgress = rlProgress;
  }

  @Override
  @NonNull
  public TranslucentBarConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Detached inflation: no parent and nothing attached. The caller places getRoot() into a view
   * tree.
   */
  @NonNull
  public static ActivityEditorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies fitting layout params. Attaching is done by hand below so that bind
    // receives the inflated root; inflating with attach set to true would return the parent
    // instead.
    View root = inflater.inflate(R.layout.activity_editor_layout, parent, false);
    // Precondition: attachToParent true requires a non-null parent, or addView on null throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditorLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the failure path below can name it after a break.
    int id;
    // Every lookup either succeeds or breaks out, and the return is reached only if all twenty
    // succeed. Order decides the report: with both ll_playedit and tv_menu_ratio missing, the
    // break happens at ll_playedit and only that id is named.
    missingId: {
      id = R.id.custom_toolbar_layout;
      CustomToolbarLayout customToolbarLayout = ViewBindings.findChildViewById(rootView, R.id.custom_toolbar_layout);
      if (customToolbarLayout == null) {
        break missingId;
      }

      id = R.id.fl_containner;
      // The resource id here is fl_containner while the field is flContainer. The lookup must use
      // the id as the layout declares it.
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, R.id.fl_containner);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.function_tabs;
      InterceptTabLayout functionTabs = ViewBindings.findChildViewById(rootView, R.id.function_tabs);
      if (functionTabs == null) {
        break missingId;
      }

      id = R.id.functions_view_pager;
      ViewPager2 functionsViewPager = ViewBindings.findChildViewById(rootView, R.id.functions_view_pager);
      if (functionsViewPager == null) {
        break missingId;
      }

      id = R.id.hidden_press;
      View hiddenPress = ViewBindings.findChildViewById(rootView, R.id.hidden_press);
      if (hiddenPress == null) {
        break missingId;
      }

      id = R.id.iv_ratio_arrow;
      AppCompatImageView ivRatioArrow = ViewBindings.findChildViewById(rootView, R.id.iv_ratio_arrow);
      if (ivRatioArrow == null) {
        break missingId;
      }

      id = R.id.iv_seek_back;
      AppCompatImageView ivSeekBack = ViewBindings.findChildViewById(rootView, R.id.iv_seek_back);
      if (ivSeekBack == null) {
        break missingId;
      }

      id = R.id.iv_seek_forward;
      AppCompatImageView ivSeekForward = ViewBindings.findChildViewById(rootView, R.id.iv_seek_forward);
      if (ivSeekForward == null) {
        break missingId;
      }

      id = R.id.ll_menu_ratio;
      LinearLayoutCompat llMenuRatio = ViewBindings.findChildViewById(rootView, R.id.ll_menu_ratio);
      if (llMenuRatio == null) {
        break missingId;
      }

      id = R.id.ll_playedit;
      Group llPlayEdit = ViewBindings.findChildViewById(rootView, R.id.ll_playedit);
      if (llPlayEdit == null) {
        break missingId;
      }

      id = R.id.main_adv_banner_layout;
      BannerAdsContainer mainAdvBannerLayout = ViewBindings.findChildViewById(rootView, R.id.main_adv_banner_layout);
      if (mainAdvBannerLayout == null) {
        break missingId;
      }

      id = R.id.media_preview;
      MediaPreviewView mediaPreview = ViewBindings.findChildViewById(rootView, R.id.media_preview);
      if (mediaPreview == null) {
        break missingId;
      }

      id = R.id.my_seekbar;
      MySeekbar mySeekbar = ViewBindings.findChildViewById(rootView, R.id.my_seekbar);
      if (mySeekbar == null) {
        break missingId;
      }

      id = R.id.pop_export_ratio;
      // Taken as a plain View because only its presence is checked here; the typed access comes
      // from the nested binding made next.
      View popExportRatio = ViewBindings.findChildViewById(rootView, R.id.pop_export_ratio);
      if (popExportRatio == null) {
        break missingId;
      }
      // Built as soon as the child is found. If this call throws, it does so before any of the
      // lookups that follow.
      PopExportRatioLayoutBinding bindingPopExportRatio = PopExportRatioLayoutBinding.bind(popExportRatio);

      id = R.id.preview_play;
      AppCompatImageView previewPlay = ViewBindings.findChildViewById(rootView, R.id.preview_play);
      if (previewPlay == null) {
        break missingId;
      }

      id = R.id.preview_screen;
      AppCompatImageView previewScreen = ViewBindings.findChildViewById(rootView, R.id.preview_screen);
      if (previewScreen == null) {
        break missingId;
      }

      // The root is cast rather than looked up, since findChildViewById searches only descendants.
      // A root of another class throws ClassCastException here, before the remaining lookups.
      TranslucentBarConstraintLayout rootBarLayout = (TranslucentBarConstraintLayout) rootView;

      id = R.id.rl_exprot;
      // The resource id is rl_exprot while the field is rlExport.
      TextView rlExport = ViewBindings.findChildViewById(rootView, R.id.rl_exprot);
      if (rlExport == null) {
        break missingId;
      }

      id = R.id.tv_menu_ratio;
      TextView tvMenuRatio = ViewBindings.findChildViewById(rootView, R.id.tv_menu_ratio);
      if (tvMenuRatio == null) {
        break missingId;
      }
      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, R.id.ll_bottom);
      if (llBottom == null) {
        break missingId;
      }
      id = R.id.rl_progress;
      RelativeLayout rlProgress = ViewBindings.findChildViewById(rootView, R.id.rl_progress);
      if (rlProgress == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument; it is the same object already held in
      // rootBarLayout.
      return new ActivityEditorLayoutBinding((TranslucentBarConstraintLayout) rootView,
          customToolbarLayout, flContainer, functionTabs, functionsViewPager, hiddenPress,
          ivRatioArrow, ivSeekBack, ivSeekForward, llMenuRatio, llPlayEdit, mainAdvBannerLayout,
          mediaPreview, mySeekbar, bindingPopExportRatio, previewPlay, previewScreen, rootBarLayout,
          rlExport, tvMenuRatio, llBottom, rlProgress);
    }
    // Only reached via a break. getResourceName gives the full name of the id left in id, so a
    // missing rl_progress ends the message with id/rl_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Resolves the filter editing screen's views into public final fields, with a FrameLayout root.
 * The tree holds a MediaPreviewView, a Toolbar, a RecyclerView, a ToastDisableTabLayout, a
 * MyAudioSeekBar with a progress TextView, and a CoordinatorLayout. Both inflate overloads inflate
 * R.layout.fragment_edit_filter and defer to bind. bind runs nineteen child lookups in a fixed
 * order, then casts the root and builds the object only if every lookup succeeded.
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
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.ToastDisableTabLayout;
import com.prisario.videoeditor.view.seekbar.MyAudioSeekBar;

import media.moviestudio.video.maker.R;

public final class FragmentEditFilterBinding implements ViewBinding {

  /**
   * Root of the inflated tree, returned by getRoot. It is a different view from flContainner,
   * which bind finds among the root's descendants.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView btSave;

  @NonNull
  public final RecyclerView clipRecycler;

  @NonNull
  public final RelativeLayout contentTitle;

  @NonNull
  public final Toolbar customToolbarLayout;

  @NonNull
  public final LinearLayout dragView;

  @NonNull
  public final MediaPreviewView filterMediaPreview;

  /**
   * Keeps the spelling of the resource id fl_containner; renaming the field does not rename the
   * resource.
   */
  @NonNull
  public final FrameLayout flContainner;

  @NonNull
  public final AppCompatImageView imageDirect;

  @NonNull
  public final AppCompatImageView ivFilterNone;

  /**
   * Bound from R.id.ll_strenth_bar. The field name is spelled differently from the id, and a bind
   * failure reports the id.
   */
  @NonNull
  public final LinearLayout strengthBarLayout;

  @NonNull
  public final AppCompatImageView play;

  @NonNull
  public final LinearLayout rlTop;

  @NonNull
  public final RelativeLayout rlVideo;

  /**
   * Bound from R.id.sb_filter.
   */
  @NonNull
  public final MyAudioSeekBar filterSeekBar;

  @NonNull
  public final AppCompatImageView setting;

  @NonNull
  public final CoordinatorLayout slideuppannel;

  @NonNull
  public final ToastDisableTabLayout tablayout;

  @NonNull
  public final TextView textNum;

  /**
   * Bound from R.id.tv_filter_progress.
   */
  @NonNull
  public final TextView filterProgress;

  /**
   * Private; only bind creates instances, after each of the nineteen lookups has returned a
   * non-null view.
   */
  private FragmentEditFilterBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView btSave, @NonNull RecyclerView clipRecycler,
      @NonNull RelativeLayout contentTitle, @NonNull Toolbar customToolbarLayout,
      @NonNull LinearLayout dragView, @NonNull MediaPreviewView filterMediaPreview,
      @NonNull FrameLayout flContainner, @NonNull AppCompatImageView imageDirect,
      @NonNull AppCompatImageView ivFilterNone, @NonNull LinearLayout strengthBarLayout,
      @NonNull AppCompatImageView play, @NonNull LinearLayout rlTop,
      @NonNull RelativeLayout rlVideo, @NonNull MyAudioSeekBar filterSeekBar,
      @NonNull AppCompatImageView setting, @NonNull CoordinatorLayout slideuppannel,
      @NonNull ToastDisableTabLayout tablayout, @NonNull TextView textNum,
      @NonNull TextView filterProgress) {
    this.rootView = rootView;
    this.btSave = btSave;
    this.clipRecycler = clipRecycler;
    this.contentTitle = contentTitle;
    this.customToolbarLayout = customToolbarLayout;
    this.dragView = dragView;
    this.filterMediaPreview = filterMediaPreview;
    this.flContainner = flContainner;
    this.imageDirect = imageDirect;
    this.ivFilterNone = ivFilterNone;
    this.strengthBarLayout = strengthBarLayout;
    this.play = play;
    this.rlTop = rlTop;
    this.rlVideo = rlVideo;
    this.filterSeekBar = filterSeekBar;
    this.setting = setting;
    this.slideuppannel = slideuppannel;
    this.tablayout = tablayout;
    this.textNum = textNum;
    this.filterProgress = filterProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container LayoutParams are generated and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. When attachToParent is true the root is added with
    // addView afterwards, so a null parent in that case throws.
    View root = inflater.inflate(R.layout.fragment_edit_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditFilterBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so breaking out of the labelled block leaves the missing view's
    // id here. With bt_save present but clip_recycler absent, the exception names clip_recycler
    // and no later id is checked.
    int id;
    missingId: {
      id = R.id.bt_save;
      // Searches only below rootView. A rootView that is not a ViewGroup yields null here, so the
      // error then names bt_save.
      AppCompatImageView btSave = ViewBindings.findChildViewById(rootView, id);
      if (btSave == null) {
        break missingId;
      }

      id = R.id.clip_recycler;
      RecyclerView clipRecycler = ViewBindings.findChildViewById(rootView, id);
      if (clipRecycler == null) {
        break missingId;
      }

      id = R.id.content_title;
      RelativeLayout contentTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentTitle == null) {
        break missingId;
      }

      id = R.id.custom_toolbar_layout;
      Toolbar customToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (customToolbarLayout == null) {
        break missingId;
      }

      id = R.id.drag_view;
      LinearLayout dragView = ViewBindings.findChildViewById(rootView, id);
      if (dragView == null) {
        break missingId;
      }

      id = R.id.filter_media_preview;
      MediaPreviewView filterMediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (filterMediaPreview == null) {
        break missingId;
      }

      id = R.id.fl_containner;
      FrameLayout flContainner = ViewBindings.findChildViewById(rootView, id);
      if (flContainner == null) {
        break missingId;
      }

      id = R.id.image_direct;
      AppCompatImageView imageDirect = ViewBindings.findChildViewById(rootView, id);
      if (imageDirect == null) {
        break missingId;
      }

      id = R.id.iv_filter_none;
      AppCompatImageView ivFilterNone = ViewBindings.findChildViewById(rootView, id);
      if (ivFilterNone == null) {
        break missingId;
      }

      id = R.id.ll_strenth_bar;
      LinearLayout strengthBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (strengthBarLayout == null) {
        break missingId;
      }

      id = R.id.play;
      AppCompatImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.rl_top;
      LinearLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.rl_video;
      RelativeLayout rlVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlVideo == null) {
        break missingId;
      }

      id = R.id.sb_filter;
      // The generic result is cast to MyAudioSeekBar on this assignment, so a view of another
      // class under sb_filter throws ClassCastException rather than taking the null path.
      MyAudioSeekBar filterSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (filterSeekBar == null) {
        break missingId;
      }

      id = R.id.setting;
      AppCompatImageView setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.slideuppannel;
      CoordinatorLayout slideuppannel = ViewBindings.findChildViewById(rootView, id);
      if (slideuppannel == null) {
        break missingId;
      }

      id = R.id.tablayout;
      ToastDisableTabLayout tablayout = ViewBindings.findChildViewById(rootView, id);
      if (tablayout == null) {
        break missingId;
      }

      id = R.id.text_num;
      TextView textNum = ViewBindings.findChildViewById(rootView, id);
      if (textNum == null) {
        break missingId;
      }

      id = R.id.tv_filter_progress;
      TextView filterProgress = ViewBindings.findChildViewById(rootView, id);
      if (filterProgress == null) {
        break missingId;
      }

      // The root is cast to FrameLayout instead of looked up, since findChildViewById never
      // returns rootView itself; any other root class throws ClassCastException.
      return new FragmentEditFilterBinding((FrameLayout) rootView, btSave, clipRecycler,
          contentTitle, customToolbarLayout, dragView, filterMediaPreview, flContainner,
          imageDirect, ivFilterNone, strengthBarLayout, play, rlTop, rlVideo, filterSeekBar,
          setting, slideuppannel, tablayout, textNum, filterProgress);
    }
    // Reached only through a break; getResourceName gives the full name of the id recorded last,
    // which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

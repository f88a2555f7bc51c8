/*
 * Holds typed references to the clip trim screen layout under a LinearLayout root. These are a
 * CustomToolbarLayout, a VideoGLTextureView preview in a RelativeLayout, play and time-setting
 * AppCompatImageViews, an ok TextView, and a ToastDisableTabLayout with a CustomViewPager. inflate
 * creates the tree and gives its root to bind, which searches for the eight children by id one
 * after another. bind calls the private constructor only if all are found; the first absent one
 * ends the search and is named in a NullPointerException, so no field of a returned binding is
 * null.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.mediasdk.view.VideoGLTextureView;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.CustomViewPager;
import com.prisario.videoeditor.view.ToastDisableTabLayout;

import media.moviestudio.video.maker.R;

public final class EditClipVideoTrimLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final CustomToolbarLayout toolbar;

  @NonNull
  public final CustomViewPager viewPager;

  /**
   * If the view under mediaPreview in the layout is of another class, the assignment in bind fails
   * with ClassCastException rather than the missing-view exception; the same holds for every typed
   * field here.
   */
  @NonNull
  public final VideoGLTextureView mediaPreview;

  @NonNull
  public final AppCompatImageView playContrl;

  @NonNull
  public final TextView okText;

  @NonNull
  public final RelativeLayout videoLayout;

  @NonNull
  public final ToastDisableTabLayout tabLayout;

  @NonNull
  public final AppCompatImageView timeSetting;

  private EditClipVideoTrimLayoutBinding(@NonNull LinearLayout root,
      @NonNull CustomToolbarLayout toolbar, @NonNull CustomViewPager viewPager,
      @NonNull VideoGLTextureView mediaPreview, @NonNull AppCompatImageView playContrl,
      @NonNull TextView okText, @NonNull RelativeLayout videoLayout,
      @NonNull ToastDisableTabLayout tabLayout, @NonNull AppCompatImageView timeSetting) {
    this.root = root;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
    this.mediaPreview = mediaPreview;
    this.playContrl = playContrl;
    this.okText = okText;
    this.videoLayout = videoLayout;
    this.tabLayout = tabLayout;
    this.timeSetting = timeSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static EditClipVideoTrimLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditClipVideoTrimLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so this call returns it rather than parent. addView then
    // attaches it by hand, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.edit_clip_video_trim_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditClipVideoTrimLayoutBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported.
    int id;
    // Each lookup writes id first, so a break reaches the throw with id still on the view that
    // failed. For example, if only time_setting is missing, seven lookups succeed and the message
    // names time_setting.
    missingId: {
      id = R.id.custom_toolbar_layout;
      CustomToolbarLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.custom_view_pager;
      CustomViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.mediaPreview;
      VideoGLTextureView mediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (mediaPreview == null) {
        break missingId;
      }

      id = R.id.play_contrl;
      AppCompatImageView playContrl = ViewBindings.findChildViewById(rootView, id);
      if (playContrl == null) {
        break missingId;
      }

      id = R.id.rl_ok;
      TextView okText = ViewBindings.findChildViewById(rootView, id);
      if (okText == null) {
        break missingId;
      }

      id = R.id.rl_video;
      RelativeLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.tablayout;
      ToastDisableTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.time_setting;
      AppCompatImageView timeSetting = ViewBindings.findChildViewById(rootView, id);
      if (timeSetting == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; otherwise it throws
      // ClassCastException.
      return new EditClipVideoTrimLayoutBinding((LinearLayout) rootView, toolbar, viewPager,
          mediaPreview, playContrl, okText, videoLayout, tabLayout, timeSetting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds four views of the photo picker to fields of a SelectPhotoActivity and resets them on
 * unbind. Nothing here listens for clicks; the constructor only finds each id under source and
 * casts it.
 */
package com.prisario.videoeditor.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisario.videoeditor.view.CustomToolbarLayout;

import media.moviestudio.video.maker.R;

public class SelectPhotoActivity_ViewBinding implements Unbinder {
  private SelectPhotoActivity activity;

  @UiThread
  public SelectPhotoActivity_ViewBinding(SelectPhotoActivity activity, View source) {
    this.activity = activity;

    // Each call throws IllegalStateException when its id is missing or the view's class differs,
    // so the layout must provide rl_container, custom_toolbar_layout, preview_img and rl_detalis.
    activity.mRlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'mRlContainer'", LinearLayout.class);
    activity.mCustomToolbarLayout = Utils.findRequiredViewAsType(source, R.id.custom_toolbar_layout, "field 'mCustomToolbarLayout'", CustomToolbarLayout.class);
    activity.mPreviewImg = Utils.findRequiredViewAsType(source, R.id.preview_img, "field 'mPreviewImg'", ImageView.class);
    activity.mRlDetalis = Utils.findRequiredViewAsType(source, R.id.rl_detalis, "field 'mRlDetalis'", RelativeLayout.class);
  }

  /**
   * Calling this twice throws, since the first call nulls activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    SelectPhotoActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;
    activity.mRlContainer = null;
    activity.mCustomToolbarLayout = null;
    activity.mPreviewImg = null;
    activity.mRlDetalis = null;
  }
}

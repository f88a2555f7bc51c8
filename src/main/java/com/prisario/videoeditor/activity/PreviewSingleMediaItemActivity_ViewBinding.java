/*
 * Binds six views of the single-item preview screen to fields of a PreviewSingleMediaItemActivity
 * and clears them again. The constructor only looks views up and casts them; it attaches no
 * listeners, so unbind has only fields to reset.
 */
package com.prisario.videoeditor.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.moviestudio.video.maker.R;

public class PreviewSingleMediaItemActivity_ViewBinding implements Unbinder {
  private PreviewSingleMediaItemActivity activity;

  @UiThread
  public PreviewSingleMediaItemActivity_ViewBinding(PreviewSingleMediaItemActivity activity,
      View source) {
    this.activity = activity;

    // Each call throws IllegalStateException if its id is absent under source or has another
    // class; some ids differ from the field names, e.g. title_play fills title and
    // media_item_serial_number_toggle fills selectToggleButton.
    activity.backButton = Utils.findRequiredViewAsType(source, R.id.back, "field 'backButton'", ImageView.class);
    activity.title = Utils.findRequiredViewAsType(source, R.id.title_play, "field 'title'", TextView.class);
    activity.selectToggleButton = Utils.findRequiredViewAsType(source, R.id.media_item_serial_number_toggle, "field 'selectToggleButton'", ImageView.class);
    activity.imageToPreview = Utils.findRequiredViewAsType(source, R.id.image_to_preview, "field 'imageToPreview'", ImageView.class);
    activity.videoToPreviewContainer = Utils.findRequiredViewAsType(source, R.id.video_to_preview, "field 'videoToPreviewContainer'", FrameLayout.class);
    activity.trimButtons = Utils.findRequiredViewAsType(source, R.id.trim_buttons, "field 'trimButtons'", LinearLayout.class);
  }

  /**
   * A second call throws, since the first call nulls activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    PreviewSingleMediaItemActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;
    activity.backButton = null;
    activity.title = null;
    activity.selectToggleButton = null;
    activity.imageToPreview = null;
    activity.videoToPreviewContainer = null;
    activity.trimButtons = null;
  }
}

/*
 * Connects a SelectClipActivity to the views of its clip picker: a sliding-up panel, a list, and
 * image and video previews. The constructor finds each id under source, casts it to the field's
 * type and stores it. Three views (iv_clear, button_next, image_direct) also get a debounced
 * listener that calls activity.onClick, and they are kept here so unbind can detach them. unbind
 * resets all sixteen activity fields, then clears the three listeners.
 */
package com.prisario.videoeditor.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import media.moviestudio.video.maker.R;

public class SelectClipActivity_ViewBinding implements Unbinder {
  private SelectClipActivity activity;

  /**
   * Kept only for unbind, which needs the view to remove its listener after the activity field has
   * been nulled.
   */
  private View ivClearView;

  private View buttonNextView;

  private View imageDirectView;

  /**
   * Lookups throw IllegalStateException on a missing id or a class mismatch, so the layout must
   * provide every id below with the expected type.
   */
  @UiThread
  public SelectClipActivity_ViewBinding(final SelectClipActivity activity, View source) {
    this.activity = activity;

    activity.mCustomToolbarLayout = Utils.findRequiredViewAsType(source, R.id.custom_toolbar_layout, "field 'mCustomToolbarLayout'", CustomToolbarLayout.class);
    // The cast to SlidingUpPanelLayout fails if the layout declares another class for
    // slideuppannel.
    activity.mSlideuppannel = Utils.findRequiredViewAsType(source, R.id.slideuppannel, "field 'mSlideuppannel'", SlidingUpPanelLayout.class);
    activity.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    // The looked-up View is reused for the cast, the kept reference and the listener, so all three
    // refer to the same instance.
    View view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mIvClear'");
    activity.mIvClear = Utils.castView(view, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
    ivClearView = view;
    // The listener holds the final activity parameter. All three listeners go to the same onClick,
    // which must branch on the clicked view. Debouncing drops a tap that comes before the previous
    // tap's re-enable has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    activity.mTextNum = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'mTextNum'", TextView.class);
    activity.mRlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'mRlContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.button_next, "field 'mButtonNext'");
    activity.mButtonNext = Utils.castView(view, R.id.button_next, "field 'mButtonNext'", RelativeLayout.class);
    buttonNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    activity.mPreviewImg = Utils.findRequiredViewAsType(source, R.id.preview_img, "field 'mPreviewImg'", ImageView.class);
    activity.mDragView = Utils.findRequiredViewAsType(source, R.id.drag_view, "field 'mDragView'", LinearLayout.class);
    activity.mRlPreviewVideo = Utils.findRequiredViewAsType(source, R.id.rl_preview_video, "field 'mRlPreviewVideo'", RelativeLayout.class);
    // mPreviewVideo must be an android.widget.VideoView, or the cast throws.
    activity.mPreviewVideo = Utils.findRequiredViewAsType(source, R.id.preview_video, "field 'mPreviewVideo'", VideoView.class);
    activity.mContentTitle = Utils.findRequiredViewAsType(source, R.id.content_title, "field 'mContentTitle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.image_direct, "field 'mImageDirect'");
    activity.mImageDirect = Utils.castView(view, R.id.image_direct, "field 'mImageDirect'", AppCompatImageView.class);
    imageDirectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    activity.mRlTips = Utils.findRequiredViewAsType(source, R.id.rl_tips, "field 'mRlTips'", RelativeLayout.class);
    activity.mDragTip = Utils.findRequiredViewAsType(source, R.id.drag_tip, "field 'mDragTip'", TextView.class);
    activity.mRlDetalis = Utils.findRequiredViewAsType(source, R.id.rl_detalis, "field 'mRlDetalis'", RelativeLayout.class);
  }

  /**
   * A second call throws because activity is already null; nulling it first means a repeated call
   * stops before touching any view.
   */
  @Override
  @CallSuper
  public void unbind() {
    SelectClipActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;
    activity.mCustomToolbarLayout = null;
    activity.mSlideuppannel = null;
    activity.mRecycler = null;
    activity.mIvClear = null;
    activity.mTextNum = null;
    activity.mRlContainer = null;
    activity.mButtonNext = null;
    activity.mPreviewImg = null;
    activity.mDragView = null;
    activity.mRlPreviewVideo = null;
    activity.mPreviewVideo = null;
    activity.mContentTitle = null;
    activity.mImageDirect = null;
    activity.mRlTips = null;
    activity.mDragTip = null;
    activity.mRlDetalis = null;

    // Each listener captures the activity, so clearing it stops a view that is still held
    // elsewhere from keeping the activity reachable.
    this.ivClearView.setOnClickListener(null);
    this.ivClearView = null;
    this.buttonNextView.setOnClickListener(null);
    this.buttonNextView = null;
    this.imageDirectView.setOnClickListener(null);
    this.imageDirectView = null;
  }
}

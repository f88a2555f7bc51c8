/*
 * Resolves seven required views from an inflated layout into the target activity's fields, and
 * nulls them again on unbind. Binding must happen on the UI thread after the layout is inflated; a
 * missing id or wrong view type aborts it with an exception.
 */
package com.prisario.videoeditor.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.seekbar.MySeekbar;

import media.moviestudio.video.maker.R;

public class FullScreenActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and the first unbind; unbind uses null to detect a repeated
     * call.
     */
    private FullScreenActivity target;
    @UiThread
    public FullScreenActivity_ViewBinding(FullScreenActivity fullScreenActivity, View view) {
        this.target = fullScreenActivity;
        fullScreenActivity.mCustomToolbarLayout = Utils.findRequiredViewAsType(view, R.id.custom_toolbar_layout, "field 'mCustomToolbarLayout'", CustomToolbarLayout.class);
        fullScreenActivity.mRlVideo = Utils.findRequiredViewAsType(view, R.id.rl_video, "field 'mRlVideo'", RelativeLayout.class);
        fullScreenActivity.mediaPreviewView = Utils.findRequiredViewAsType(view, R.id.media_preview, "field 'mediaPreviewView'", MediaPreviewView.class);
        fullScreenActivity.mPreviewPlay = Utils.findRequiredViewAsType(view, R.id.preview_play, "field 'mPreviewPlay'", AppCompatImageView.class);
        // Here the seek bar field is filled from preview_seekbar rather than my_seekbar, so the
        // layout must declare a MySeekbar under that id.
        fullScreenActivity.mMySeekbar = Utils.findRequiredViewAsType(view, R.id.preview_seekbar, "field 'mMySeekbar'", MySeekbar.class);
        // The two text fields are bound by id only; the id media_current_postion must match the
        // layout's spelling exactly.
        fullScreenActivity.tvCurrentPosition = Utils.findRequiredViewAsType(view, R.id.media_current_postion, "field 'tvCurrentPosition'", TextView.class);
        fullScreenActivity.tvDuration = Utils.findRequiredViewAsType(view, R.id.media_duration, "field 'tvDuration'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FullScreenActivity fullScreenActivity = this.target;
        if (fullScreenActivity != null) {
            this.target = null;
            fullScreenActivity.mCustomToolbarLayout = null;
            fullScreenActivity.mRlVideo = null;
            fullScreenActivity.mediaPreviewView = null;
            fullScreenActivity.mPreviewPlay = null;
            fullScreenActivity.mMySeekbar = null;
            fullScreenActivity.tvCurrentPosition = null;
            fullScreenActivity.tvDuration = null;
            return;
        }
        // Thrown on every unbind after the first.
        throw new IllegalStateException("Bindings already cleared.");
    }
}

/*
 * Supplies MediaFragment's mMediaRecycler from the inflated layout and removes it again on unbind.
 * After unbind this object drops its target, so any further unbind throws IllegalStateException.
 */
package com.prisario.videoeditor.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.moviestudio.video.maker.R;

public class MediaFragment_ViewBinding implements Unbinder {
    private MediaFragment target;

    @UiThread
    public MediaFragment_ViewBinding(MediaFragment target, View source) {
        this.target = target;

        target.mMediaRecycler = Utils.findRequiredViewAsType(source, R.id.media_recycler, "field 'mMediaRecycler'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MediaFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMediaRecycler = null;
    }
}

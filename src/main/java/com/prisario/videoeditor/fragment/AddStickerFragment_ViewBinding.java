/*
 * Gives AddStickerFragment its history sticker list from the inflated layout and takes it away
 * again on unbind. The constructor has to run once the layout is inflated, and unbind is valid
 * only once per binding.
 */
package com.prisario.videoeditor.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.moviestudio.video.maker.R;

public class AddStickerFragment_ViewBinding implements Unbinder {
    private AddStickerFragment target;

    @UiThread
    public AddStickerFragment_ViewBinding(AddStickerFragment target, View source) {
        this.target = target;

        target.mHistoryStickerRecycler = Utils.findRequiredViewAsType(source, R.id.history_sticker_recycler, "field 'mHistoryStickerRecycler'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddStickerFragment target = this.target;
        // A second unbind finds target already null and throws here, so a double release fails
        // loudly instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHistoryStickerRecycler = null;
    }
}

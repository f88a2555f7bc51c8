/*
 * Hands HistoryStickerFragment its sticker list and empty_view text from the inflated layout, then
 * releases both on unbind.
 */
package com.prisario.videoeditor.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisario.videoeditor.view.recyclerview.EmptyRecyclerView;

import media.moviestudio.video.maker.R;

public class HistoryStickerFragment_ViewBinding implements Unbinder {
    private HistoryStickerFragment target;

    @UiThread
    public HistoryStickerFragment_ViewBinding(HistoryStickerFragment target, View source) {
        this.target = target;

        // AddStickerFragment binds this same id as a plain RecyclerView, but here the layout must
        // hold an EmptyRecyclerView or the type check throws.
        target.mHistoryStickerRecycler = Utils.findRequiredViewAsType(source, R.id.history_sticker_recycler, "field 'mHistoryStickerRecycler'", EmptyRecyclerView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'tvEmpty'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HistoryStickerFragment target = this.target;
        // One binding per bind: the null check turns a repeated unbind into an
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHistoryStickerRecycler = null;
        target.tvEmpty = null;
    }
}

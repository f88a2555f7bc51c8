/*
 * Binds GalleryStickerFragment's ivAddGallery image, its llEmpty layout and the EmptyRecyclerView
 * found by rc_sticker_gallery, and unbind releases all three. No listeners are attached here, so
 * unbind only nulls fields.
 */
package com.prisario.videoeditor.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisario.videoeditor.view.recyclerview.EmptyRecyclerView;

import media.moviestudio.video.maker.R;

public class GalleryStickerFragment_ViewBinding implements Unbinder {
    private GalleryStickerFragment target;

    @UiThread
    public GalleryStickerFragment_ViewBinding(GalleryStickerFragment target, View source) {
        this.target = target;

        target.ivAddGallery = Utils.findRequiredViewAsType(source, R.id.iv_add_gallery, "field 'ivAddGallery'", AppCompatImageView.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
        // The id and the field name differ; the description string names the field, so a failed
        // lookup's message points at recyclerView, not the id.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rc_sticker_gallery, "field 'recyclerView'", EmptyRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GalleryStickerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so if unbind is called a second time it throws at
        // the check above.
        this.target = null;

        target.ivAddGallery = null;
        target.llEmpty = null;
        target.recyclerView = null;
    }
}

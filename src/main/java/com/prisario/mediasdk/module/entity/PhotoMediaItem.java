package com.prisario.mediasdk.module.entity;

import android.graphics.Rect;

/** A photo clip; its crop is a copy at cropPath and the rectangle it was cut from. */
public class PhotoMediaItem extends MediaItem {

    private Rect cropRect;

    public PhotoMediaItem() {
        super(MediaType.PHOTO);
    }

    public Rect getCropRect() {
        return cropRect;
    }

    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
    }
}

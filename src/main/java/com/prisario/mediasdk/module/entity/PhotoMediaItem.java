/*
 * Fixes the clip type to PHOTO at construction and adds the crop rectangle plus one placeholder
 * bitmap shared by every photo.
 */
package com.prisario.mediasdk.module.entity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

/** A photo clip; its crop is a copy at cropPath and the rectangle it was cut from. */
public class PhotoMediaItem extends MediaItem {

    private static Bitmap defaultBitmap;

    private Rect cropRect;

    public PhotoMediaItem() {
        super(MediaType.PHOTO);
    }

    /** The grey square shown while a photo loads, made once. */
    public static synchronized Bitmap getDefaultBitmap() {
        // Synchronized so concurrent first calls build only one bitmap; every caller then gets the
        // same object, so recycling or drawing on it affects them all.
        if (defaultBitmap == null) {
            defaultBitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            defaultBitmap.eraseColor(Color.DKGRAY);
        }
        return defaultBitmap;
    }

    public Rect getCropRect() {
        return cropRect;
    }

    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
    }
}

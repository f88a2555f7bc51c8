/*
 * Produces a blurred full-size copy of a bitmap by shrinking it, blurring the small copy and
 * scaling the result back up. The small copy stays in a field until the next process call or
 * release frees it, while the returned bitmap is not tracked here.
 */
package com.prisario.videoeditor.utils;

import android.content.Context;
import android.graphics.Bitmap;

import jp.wasabeef.glide.transformations.internal.FastBlur;

/**
 * Makes the blurred copy of a picture that the doodle screen's blur brush paints with: the picture
 * is scaled down by the sampling factor, blurred with the given radius and scaled back up to its
 * own size, so the brush's shader lines up with the picture under it.
 */
public class MosaicProcessor {
    private Bitmap source;
    private Bitmap scaled;

    public MosaicProcessor(Context context) {
    }

    public Bitmap process(Bitmap source, int radius, int sampling) {
        // Integer division with a floor of 1: 1080x720 at sampling 8 gives 135x90, and a side
        // smaller than the factor still gives 1.
        int width = Math.max(1, source.getWidth() / sampling);
        int height = Math.max(1, source.getHeight() / sampling);
        release();
        this.source = source;
        scaled = Bitmap.createScaledBitmap(source, width, height, true);
        Bitmap blurred = FastBlur.blur(scaled, radius, true);
        return Bitmap.createScaledBitmap(blurred, source.getWidth(), source.getHeight(), true);
    }

    /** Frees the small working copy. */
    public void release() {
        // createScaledBitmap may hand back the source itself, so the source check keeps release
        // from recycling the caller's input.
        if (scaled != null && scaled != source && !scaled.isRecycled()) {
            scaled.recycle();
        }
        scaled = null;
    }
}

/*
 * Turns image files into bitmaps sized and turned for display. loadBitmap reads the bounds first,
 * decodes at a power-of-two sample, then hands the result to scaleBitmap and rotate. A null path
 * or bitmap passes through as null. When no work is needed, the input bitmap itself comes back, so
 * callers must not assume they get a new bitmap.
 */
package com.prisario.mediasdk.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import kotlin.Pair;

/** Decodes, scales and rotates bitmaps for previews, thumbnails and stickers. */
public class BitmapLoader {

    public static Bitmap decodeFile(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /** The pixel size of an image file without decoding it, (0, 0) when unreadable. */
    public static Pair<Integer, Integer> getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only the bounds are read; outWidth and outHeight stay -1 when the file can't be decoded,
        // and the max with 0 turns that into 0.
        BitmapFactory.decodeFile(path, options);
        return new Pair<>(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }

    /**
     * Decodes an image no larger than maxWidth x maxHeight (subsampled by powers of two, then
     * scaled down), turned by rotation degrees; null when the file can't be decoded.
     */
    public static Bitmap loadBitmap(String path, int rotation, int maxWidth, int maxHeight) {
        if (path == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Doubles the sample while the next halving would still be at least the limit on either
        // side. Example: 4000x3000 with a 1000x1000 limit goes to 2, then to 4 (4000/4 = 1000
        // still meets the limit), and stops there because 8 would give 500x375, so it decodes at
        // 1000x750. A zero or negative limit skips the loop and decodes at full size.
        int sample = 1;
        while (maxWidth > 0 && maxHeight > 0
                && (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return null;
        // Sampling only gets within a factor of two, so scaling finishes the fit; in the example
        // above 1000x750 already fits and is returned unchanged.
        if (maxWidth > 0 && maxHeight > 0) bitmap = scaleBitmap(bitmap, maxWidth, maxHeight);
        return rotate(bitmap, rotation);
    }

    /** The bitmap scaled down to fit in maxWidth x maxHeight, keeping its shape. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null) return null;
        // The smaller ratio makes both sides fit. A scale of 1 or more returns the bitmap itself,
        // so this never enlarges. Each side is rounded and kept at least 1 pixel.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale >= 1f) return bitmap;
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** A thumbnail of the bitmap whose longer side is at most maxSide pixels. */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxSide) {
        return scaleBitmap(bitmap, maxSide, maxSide);
    }

    /** The bitmap turned clockwise by degrees; the same bitmap for 0. */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Filtering smooths the turned pixels; a quarter turn swaps width and height, and other
        // angles give a larger bounding bitmap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

}

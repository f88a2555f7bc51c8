/*
 * Two helpers that share no state: saveBitmap writes a bitmap to the given file as PNG and returns
 * that same file, and computeBounds fills a caller's RectF with the smallest box around a flat
 * array of x,y coordinates, each rounded to one decimal place.
 */
package com.prisario.videoeditor.utils;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    public static File saveBitmap(@NonNull File file, @NonNull Bitmap bitmap) {
        if (bitmap == null) {
            throw new IllegalArgumentException("bmp should not be null");
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so Android ignores the quality value 50 here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            // A write failure is only printed; the method still logs and returns the file.
            e.printStackTrace();
        }
        Log.e("StickerView", "saveImageToGallery: the path of bmp is " + file.getAbsolutePath());
        return file;
    }

    /**
     * Points are read as interleaved x,y pairs, and an odd trailing value is skipped. Seeding the
     * box with infinities lets the first pair set every edge.
     */
    public static void computeBounds(@NonNull RectF bounds, @NonNull float[] points) {

        bounds.set(
                Float.POSITIVE_INFINITY,
                Float.POSITIVE_INFINITY,
                Float.NEGATIVE_INFINITY,
                Float.NEGATIVE_INFINITY);

        // get the exact left,top,right and bottom
        for (int i = 1; i < points.length; i += 2) {
            //保留一位
            //取整再除以10,跟round(x*10)/10结果一致
            float x = Math.round(points[i - 1] * 10) / 10f;
            float y = Math.round(points[i] * 10) / 10f;

            // Example: pairs (1.04, 2.0) and (3.0, 0.56) round to (1.0, 2.0) and (3.0, 0.6),
            // giving left 1.0, top 0.6, right 3.0, bottom 2.0.
            bounds.left = Math.min(x, bounds.left);
            bounds.top = Math.min(y, bounds.top);
            bounds.right = Math.max(x, bounds.right);
            bounds.bottom = Math.max(y, bounds.bottom);
        }

        //得出正确的 LTRB 边界坐标
        bounds.sort();
    }

}

/*
 * Glide bitmap transformation that rotates each loaded bitmap by the rotation it reads from a
 * PreviewSingleMediaItemActivity when the transformation is constructed.
 */
package com.prisario.videoeditor.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

class RotateTransformation extends BitmapTransformation {

    private final float rotationDegrees;

    RotateTransformation(PreviewSingleMediaItemActivity activity) {
        super();
        rotationDegrees = PreviewSingleMediaItemActivity.getRotation(activity);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationDegrees);
        // Rotates the whole source with filtering and ignores outWidth and outHeight, so turning a
        // 400x300 image by 90 degrees yields 300x400.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}

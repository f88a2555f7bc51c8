/*
 * An image view that scales its drawable to cover the whole view, keeps it centred horizontally
 * and anchors it to the bottom edge. The matrix is recomputed after every layout.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class BottomCropImageView extends AppCompatImageView {

    public BottomCropImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // With the MATRIX scale type, the view draws using the matrix that cropToBottom sets.
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    private void cropToBottom() {
        Matrix matrix = getImageMatrix();
        Drawable drawable = getDrawable();
        // Without a drawable, the matrix is left unchanged.
        if (drawable == null) return;

        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float imageWidth = drawable.getIntrinsicWidth();
        float imageHeight = drawable.getIntrinsicHeight();

        // The larger ratio makes the image cover both dimensions; e.g. a 100x200 view and a 50x50
        // image give max(2, 4) = 4, so the image becomes 200x200.
        float scale = Math.max(viewWidth / imageWidth, viewHeight / imageHeight);
        matrix.setScale(scale, scale);

        float dx = (viewWidth - (imageWidth * scale)) / 2f;
        // A negative dy lifts the image so its bottom meets the view's bottom. In the example, dy
        // = 200 - 200 = 0 and dx = (100 - 200) / 2 = -50 crops equally left and right.
        float dy = viewHeight - (imageHeight * scale);
        matrix.postTranslate(dx, dy);

        setImageMatrix(matrix);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        cropToBottom();
    }
}

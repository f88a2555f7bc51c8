/*
 * Subclasses supply the size, the drawable and the drawing, and this base holds the placement
 * state that StickerView reads and edits. Every geometric answer is derived from the one matrix:
 * scale and angle from its values, the centre and corners by mapping local points through it, and
 * hit tests by mapping a view point back through its inverse.
 */
package com.prisario.videoeditor.view.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import element.BaseSticker;

/**
 * An item placed on a {@link StickerView}: its size, its placement matrix (move, scale and
 * rotation in view pixels), flips and whether it is hidden.
 */
public abstract class Sticker extends BaseSticker {
    /**
     * The live placement matrix: getMatrix hands out this very instance, so StickerView's
     * postTranslate, postScale and postRotate calls change the sticker directly, while setMatrix
     * copies values in, so a caller may reuse the matrix it passed.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Scratch array refilled on each getCurrentScale and getCurrentAngle call, so neither
     * allocates.
     */
    private final float[] matrixValues = new float[9];
    private boolean flippedHorizontally;
    private boolean flippedVertically;
    private boolean hide;

    public abstract void draw(@NonNull Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract Sticker setDrawable(@NonNull Drawable drawable);

    @NonNull
    public abstract Drawable getDrawable();

    @NonNull
    public abstract Sticker setAlpha(@IntRange(from = 0, to = 255) int alpha);

    public void release() {
    }

    @NonNull
    public Matrix getMatrix() {
        return matrix;
    }

    public Sticker setMatrix(Matrix matrix) {
        this.matrix.set(matrix);
        return this;
    }

    public boolean isFlippedHorizontally() {
        return flippedHorizontally;
    }

    public void setFlippedHorizontally(boolean flippedHorizontally) {
        this.flippedHorizontally = flippedHorizontally;
    }

    public boolean isFlippedVertically() {
        return flippedVertically;
    }

    public void setFlippedVertically(boolean flippedVertically) {
        this.flippedVertically = flippedVertically;
    }

    public boolean getHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    /** Scale of the matrix along the sticker's own x axis, rotation left out. */
    public float getCurrentScale() {
        matrix.getValues(matrixValues);
        // The first column of the matrix is the local x axis as mapped: after scaling by 2 and
        // turning by 90 degrees, MSCALE_X is 0 and MSKEW_Y is 2, so the hypotenuse gives 2
        // whatever the angle.
        return (float) Math.hypot(matrixValues[Matrix.MSCALE_X], matrixValues[Matrix.MSKEW_Y]);
    }

    /** Rotation of the matrix in degrees, -180..180. */
    public float getCurrentAngle() {
        matrix.getValues(matrixValues);
        // The same column's direction: with MSCALE_X 0 and MSKEW_Y 2 this is atan2(2, 0), 90
        // degrees; a flip recorded in the flags does not enter the matrix, so it does not change
        // this angle.
        return (float) Math.toDegrees(Math.atan2(matrixValues[Matrix.MSKEW_Y], matrixValues[Matrix.MSCALE_X]));
    }

    /** The centre of the sticker in view pixels. */
    @NonNull
    public PointF getMappedCenterPoint() {
        // The local centre is half the width and height, so a 200x100 sticker maps the point (100,
        // 50).
        float[] point = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    /** The four corners in view pixels: left-top, right-top, left-bottom, right-bottom (x, y each). */
    @NonNull
    public float[] getMappedBoundPoints() {
        // StickerView relies on this order: indices 0-1 are left-top, 2-3 right-top, 4-5
        // left-bottom and 6-7 right-bottom, both for drawing the border and for placing icons.
        float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    /** Whether a point in view pixels falls on the sticker, its rotation taken into account. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix that cannot be inverted, such as one scaled to 0, has no local point for the
        // touch, so it counts as a miss.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        // Back in the sticker's own coordinates the rotated outline becomes the plain 0..width by
        // 0..height rectangle, so one rectangle test covers any rotation.
        return new RectF(0, 0, getWidth(), getHeight()).contains(point[0], point[1]);
    }
}

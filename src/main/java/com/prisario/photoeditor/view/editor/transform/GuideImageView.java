/*
 * Draws its drawable through an image matrix set from outside (scale type MATRIX) and, when
 * enabled, lines at thirds of the view. Touch handling only measures the angle of the line from
 * the first pointer to the second, and reports how much it changed between successive moves.
 * Single-finger touches are consumed and reset that tracking. getTransformedBitmap repeats the
 * on-screen mapping at another scale, so an export matches what is shown.
 */
package com.prisario.photoeditor.view.editor.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image of the transform screen: it shows the picture through its image matrix, can draw a
 * three-by-three guide grid over it, reports two-finger rotation, and renders the picture as it is
 * shown into a bitmap of any size.
 */
public class GuideImageView extends AppCompatImageView {

    public interface OnRotateListener {
        /** The angle, in degrees, the two fingers turned since the last call. */
        void onRotate(float dAngle);
    }

    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showGuide;
    private OnRotateListener rotateListener;
    /**
     * Angle of the previous two-finger event in degrees, or NaN when there is no earlier reading
     * to compare against.
     */
    private float lastAngle = Float.NaN;

    public GuideImageView(Context context) {
        this(context, null);
    }

    public GuideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        guidePaint.setColor(0x99FFFFFF);
        guidePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
        invalidate();
    }

    public void setOnRotateListener(OnRotateListener listener) {
        rotateListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true still claims the gesture so the second finger's events arrive. Clearing
        // the angle keeps an old reading from being compared later.
        if (event.getPointerCount() < 2) {
            lastAngle = Float.NaN;
            return true;
        }
        // atan2 gives the direction of the pointer line in degrees from -180 to 180. Because y
        // grows downward, a larger angle means a clockwise turn on screen.
        float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
        int action = event.getActionMasked();
        // POINTER_DOWN only records the starting angle; rotations are reported on MOVE.
        if (action == MotionEvent.ACTION_MOVE && !Float.isNaN(lastAngle) && rotateListener != null) {
            rotateListener.onRotate(angle - lastAngle);
        }
        // When one of two fingers lifts, the next reading may come from a different pair of
        // pointers, so tracking restarts instead of reporting a jump.
        lastAngle = action == MotionEvent.ACTION_POINTER_UP ? Float.NaN : angle;
        return true;
    }

    /**
     * The picture drawn through the current image matrix, with view lengths multiplied by ratio,
     * into a width by height bitmap.
     */
    public Bitmap getTransformedBitmap(float ratio, int width, int height) {
        // The bitmap is created at the requested size even when there is no drawable, so callers
        // always get one back, transparent in that case.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return result;
        }
        // Copied so the view's own matrix stays unchanged. Post-scaling by ratio maps view
        // coordinates to output pixels: ratio 2 turns a 500 px wide view into a 1000 px output.
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postScale(ratio, ratio);
        Canvas canvas = new Canvas(result);
        canvas.concat(matrix);
        drawable.draw(canvas);
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showGuide) {
            return;
        }
        float w = getWidth();
        float h = getHeight();
        // i = 1 and 2 place lines at one and two thirds of the width and height.
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(w * i / 3, 0, w * i / 3, h, guidePaint);
            canvas.drawLine(0, h * i / 3, w, h * i / 3, guidePaint);
        }
    }
}

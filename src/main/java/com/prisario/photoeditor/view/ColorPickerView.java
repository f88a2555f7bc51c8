/*
 * Stretches the bitmap from setCurrentBitmap over the whole view and maps each touch back to a
 * bitmap pixel to read its colour. Every touch event stores the finger position and redraws; if a
 * listener is set, it also reports the colour. ACTION_UP additionally calls hideColorPicker.
 * refresh clears the stored position, so no ring is drawn until the next touch.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The eyedropper: shows a picture of the screen stretched over the view; the colour under the
 * finger is told while it moves, and lifting the finger asks the listener to close the picker.
 */
public class ColorPickerView extends View {
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangeListener listener;
    private Bitmap currentBitmap;
    /**
     * The value -1 means no touch yet; onDraw draws the rings only when touchX is 0 or more.
     */
    private float touchX = -1, touchY = -1;

    public interface OnColorChangeListener {
        void onColorChanged(int color);

        void hideColorPicker();
    }

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6);
    }

    public void setOnColorPickerChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    public void setCurrentBitmap(Bitmap bitmap) {
        this.currentBitmap = bitmap;
    }

    /** Starts over on the current picture: no colour picked yet. */
    public void refresh() {
        touchX = -1;
        touchY = -1;
        invalidate();
    }

    private int colorAt(float x, float y) {
        if (currentBitmap == null || getWidth() == 0 || getHeight() == 0) {
            // Returns 0 when there is no bitmap or the view has not been laid out yet.
            return 0;
        }
        // This scales from view to bitmap: on a 500 px wide view over a 1000 px bitmap, x = 100
        // maps to column 200.
        int bx = (int) (x / getWidth() * currentBitmap.getWidth());
        int by = (int) (y / getHeight() * currentBitmap.getHeight());
        // Clamping is needed because a drag can leave the view: x = -5 would read column -1, and
        // getPixel throws for coordinates outside the bitmap.
        bx = Math.max(0, Math.min(currentBitmap.getWidth() - 1, bx));
        by = Math.max(0, Math.min(currentBitmap.getHeight() - 1, by));
        return currentBitmap.getPixel(bx, by);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currentBitmap == null) {
            return;
        }
        // A null source rect draws the whole bitmap scaled into the view's bounds, so its aspect
        // ratio is not kept.
        canvas.drawBitmap(currentBitmap, null, new Rect(0, 0, getWidth(), getHeight()), bitmapPaint);
        if (touchX >= 0) {
            ringPaint.setColor(colorAt(touchX, touchY));
            // Draws an inner ring in the picked colour and an outer white ring 6 px further out,
            // matching the 6 px stroke, so the two rings touch.
            canvas.drawCircle(touchX, touchY, 40, ringPaint);
            ringPaint.setColor(Color.WHITE);
            canvas.drawCircle(touchX, touchY, 46, ringPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        invalidate();
        if (listener != null) {
            listener.onColorChanged(colorAt(touchX, touchY));
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                listener.hideColorPicker();
            }
        }
        // Returning true claims the gesture, so the move and up events that follow the down keep
        // arriving here.
        return true;
    }
}

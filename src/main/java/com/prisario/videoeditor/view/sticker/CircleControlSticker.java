/*
 * A round control point for the sticker view. It keeps a center and a drawn radius.
 * drawControlPoint paints a circle there with the caller's paint and then the inherited drawable
 * on top. Touch down, move and up events are passed on to an optional StickerTouchListener set
 * through setStickerListener. The int position is fixed at construction and only read back.
 */
package com.prisario.videoeditor.view.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

public class CircleControlSticker extends drawing.DrawableItem implements StickerTouchListener {
    private float centerX;
    private float centerY;
    /**
     * Radius used by drawControlPoint, in canvas units; it stays 30 unless setRadius changes it.
     */
    private float radius = 30;
    private StickerTouchListener listener;

    private float touchRadius = 10;

    /**
     * Tag passed in by the creator and returned by getPosition so callers can tell controls apart;
     * this class never reads it.
     */
    private int position;

    public CircleControlSticker(Drawable drawable, int position) {
        super(drawable);
        this.position = position;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setStickerListener(StickerTouchListener listener) {
        this.listener = listener;
    }


    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setCenterX(float mX) {
        this.centerX = mX;
    }

    public void setCenterY(float mY) {
        this.centerY = mY;
    }

    /**
     * Each touch callback forwards to the listener only when one is set; with no listener the
     * event is dropped without error.
     */
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
        if (listener != null) {
            listener.onActionDown(stickerView, event);
        }
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        if (listener != null) {
            listener.onActionMove(stickerView, event);
        }
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        if (listener != null) {
            listener.onActionUp(stickerView, event);
        }
    }

    /**
     * The circle is painted before the drawable, so the drawable covers it where they overlap. The
     * center defaults to (0, 0), so a control whose center was never set draws at the canvas
     * origin.
     */
    public void drawControlPoint(Canvas canvas, Paint paint) {
        canvas.drawCircle(centerX, centerY, radius, paint);
        super.drawDrawable(canvas);
    }

    public float getRadius() {
        return radius;
    }

    public int getPosition() {
        return position;
    }
}

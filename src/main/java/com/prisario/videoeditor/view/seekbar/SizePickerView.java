/*
 * A custom track view holding a single value, scale, from 0 to 1. A touch turns its x into a
 * fraction of the track between the 16 dp paddings and passes it to setScale, as do the plus and
 * minus steps. setScale clamps the value, snaps it to fiftieths, redraws and reports the result. A
 * drag reports onScaleStart on down, onScaleChanged on every event, and onScaleEnd after the last
 * value on up or cancel; the buttons report only onScaleChanged.
 */
package com.prisario.videoeditor.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Picks a brush size as a fraction 0..1 of the largest: drag along the track, or step it with the
 * plus and minus buttons (one fiftieth a step). The thumb's circle grows with the size.
 */
public class SizePickerView extends View {

    public interface SizeChangeListener {
        void onScaleStart();

        void onScaleEnd();

        void onScaleChanged(float scale);
    }

    private static final float STEP = 1f / 50;

    /**
     * Starts at half; only touches and the step methods change it.
     */
    private float scale = 0.5f;
    private SizeChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public SizePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * density);
    }

    public void setTextSizeChangeListener(SizeChangeListener listener) {
        this.listener = listener;
    }

    public void increaseSize() {
        setScale(scale + STEP);
    }

    public void decreaseSize() {
        setScale(scale - STEP);
    }

    private void setScale(float value) {
        // Snaps to the nearest fiftieth, then clamps. For example, 0.537 * 50 = 26.85 rounds to
        // 27, giving 0.54. A touch left of the track gives a negative value, which is held at 0.
        scale = Math.max(0f, Math.min(1f, Math.round(value * 50) / 50f));
        invalidate();
        if (listener != null) {
            // Called even when the snapped value equals the old one, for example when plus is
            // pressed at 1.
            listener.onScaleChanged(scale);
        }
    }

    private float padding() {
        return 16 * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        float start = padding();
        float end = getWidth() - padding();
        // The thumb's centre; the highlighted line runs from the start of the track to this point.
        float x = start + (end - start) * scale;
        paint.setColor(Color.parseColor("#80FFFFFF"));
        canvas.drawLine(start, y, end, y, paint);
        paint.setColor(Color.parseColor("#FFFFC107"));
        canvas.drawLine(start, y, x, y, paint);
        paint.setColor(Color.WHITE);
        // The radius runs from 4 dp at size 0 up to 12 dp at size 1.
        canvas.drawCircle(x, y, (4 + 8 * scale) * density, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float width = getWidth() - 2 * padding();
        // Before layout, or when the view is narrower than both paddings together, there is no
        // track, and the touch is consumed without being read.
        if (width <= 0) {
            return true;
        }
        // x at 16 dp gives 0 and x at the width minus 16 dp gives 1; outside the track the value
        // falls outside 0..1 and setScale clamps it.
        float value = (event.getX() - padding()) / width;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onScaleStart();
                }
                setScale(value);
                break;
            case MotionEvent.ACTION_MOVE:
                setScale(value);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScale(value);
                if (listener != null) {
                    listener.onScaleEnd();
                }
                break;
            default:
                break;
        }
        // Every event is consumed, so the view receives the rest of the gesture after ACTION_DOWN.
        return true;
    }
}

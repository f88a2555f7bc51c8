/*
 * Keeps four lists of control points, chosen by the ordinal of the current ColorAdjustType, and
 * edits only the current one. Touches are mapped into the unit square with y flipped so up is
 * higher; pick finds or inserts a point, and moveTo drags it and reports all four curves sampled
 * through valueAt. onDraw plots the same valueAt once per content pixel column, so what is drawn
 * matches what is reported.
 */
package com.prisario.videoeditor.view.editor.curve;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.view.editor.curve.ColorAdjustType;

import java.util.ArrayList;
import java.util.List;

/**
 * Tone curve editor with one curve for all channels (RGB) and one each for red, green and blue.
 * A touch picks the nearest control point or adds one; dragging moves it between its
 * neighbours (the end points only move up and down). Each change reports the four curves as
 * {@link #SAMPLES} values in 0..1, two per level: value 2i is the output for input i / 255.
 */
public class CurveView extends View {

    public interface OnCurveChangeListener {
        void onCurveChanged(float[] wPoints, float[] rPoints, float[] gPoints, float[] bPoints);

        void onTouchChanged(boolean touching);
    }

    public static final int SAMPLES = 512;
    /**
     * Indexed by type.ordinal(), like curves.
     */
    private static final int[] COLORS = {Color.WHITE, Color.RED, Color.GREEN, Color.BLUE};

    /**
     * Each list is sorted by x, holds at least two points and keeps its first and last x from
     * defaultCurve, since only inner points move in x.
     */
    private final List<List<PointF>> curves = new ArrayList<>();
    private ColorAdjustType type = ColorAdjustType.RGB;
    private OnCurveChangeListener listener;
    /**
     * Held by reference inside the current list; null when the touch grabbed nothing.
     */
    private PointF dragged;
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float touchRadius;

    public CurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 4; i++) {
            curves.add(defaultCurve());
        }
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        gridPaint.setColor(Color.GRAY);
        gridPaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(2 * density);
    }

    public void setOnCurveChangeListener(OnCurveChangeListener listener) {
        this.listener = listener;
    }

    public void setColorAdjustType(ColorAdjustType type) {
        this.type = type;
        invalidate();
    }

    /** Puts the curve of the current channel back to the straight line. */
    public void reset() {
        // Only the current channel is reset, yet all four curves are reported again.
        curves.set(type.ordinal(), defaultCurve());
        notifyChanged();
        invalidate();
    }

    /** Whether the curve of the current channel is still the straight line. */
    public boolean getCurrentAdjustIsDefault() {
        List<PointF> points = curves.get(type.ordinal());
        for (PointF p : points) {
            // Checks control points only: extra points on the diagonal still count as default, and
            // through such points valueAt also gives a straight line.
            if (p.x != p.y) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = clamp((event.getX() - getPaddingLeft()) / contentWidth());
        // View y grows downward, so it is flipped: with content 200 pixels tall, a touch 50 pixels
        // from the top gives y 0.75.
        float y = clamp(1f - (event.getY() - getPaddingTop()) / contentHeight());
        List<PointF> points = curves.get(type.ordinal());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The touch is consumed even when nothing is picked; later moves then do nothing
                // because dragged is null.
                dragged = pick(points, event.getX(), event.getY(), x, y);
                if (listener != null) {
                    listener.onTouchChanged(true);
                }
                // Moving at once puts a grabbed point under the finger and reports the change.
                moveTo(points, x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(points, x, y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = null;
                if (listener != null) {
                    listener.onTouchChanged(false);
                }
                return true;
            default:
                return false;
        }
    }

    /** The point near the touch, or a new one on the curve when none is near and x is free. */
    private PointF pick(List<PointF> points, float touchX, float touchY, float x, float y) {
        for (PointF p : points) {
            float px = getPaddingLeft() + p.x * contentWidth();
            float py = getPaddingTop() + (1f - p.y) * contentHeight();
            // Hit test in view pixels against touchRadius; the first point in x order within reach
            // wins.
            if (Math.hypot(px - touchX, py - touchY) <= touchRadius) {
                return p;
            }
        }
        for (int i = 1; i < points.size(); i++) {
            // Strictly between neighbours, so a touch level with an existing point's x adds
            // nothing; the new point takes the touch's y.
            if (x > points.get(i - 1).x && x < points.get(i).x) {
                PointF p = new PointF(x, y);
                // Inserting at i keeps the list sorted by x.
                points.add(i, p);
                return p;
            }
        }
        return null;
    }

    private void moveTo(List<PointF> points, float x, float y) {
        if (dragged == null) {
            return;
        }
        int i = points.indexOf(dragged);
        // End points keep their x of 0 and 1 and move only in y.
        if (i > 0 && i < points.size() - 1) {
            float gap = 0.01f;
            // Keeps x 0.01 clear of its neighbours so x stays strictly increasing, which pick and
            // valueAt's spans rely on; e.g. neighbours at 0.3 and 0.5 with x 0.6 give 0.49.
            dragged.x = Math.max(points.get(i - 1).x + gap, Math.min(points.get(i + 1).x - gap, x));
        }
        dragged.y = y;
        notifyChanged();
        invalidate();
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onCurveChanged(sample(curves.get(0)), sample(curves.get(1)),
                    sample(curves.get(2)), sample(curves.get(3)));
        }
    }

    /** SAMPLES outputs of the curve; value k is for input (k / 2) / 255. */
    static float[] sample(List<PointF> points) {
        float[] out = new float[SAMPLES];
        for (int k = 0; k < SAMPLES; k++) {
            // k of 510 maps to 255 / 255 = 1; k of 511 would land just past 1, so it is held at 1.
            out[k] = valueAt(points, Math.min(1f, k / 2f / 255f));
        }
        return out;
    }

    /** Catmull-Rom spline through the control points, clamped to 0..1. */
    static float valueAt(List<PointF> points, float x) {
        int n = points.size();
        int i = 0;
        // Finds the segment holding x; past the last point it stays on the final segment.
        while (i < n - 2 && x > points.get(i + 1).x) {
            i++;
        }
        PointF p1 = points.get(i);
        PointF p2 = points.get(i + 1);
        PointF p0 = i > 0 ? points.get(i - 1) : p1;
        PointF p3 = i + 2 < n ? points.get(i + 2) : p2;
        float span = p2.x - p1.x;
        // A zero-width segment gives t of 0 instead of dividing by zero.
        float t = span <= 0 ? 0 : (x - p1.x) / span;
        // Tangents are the slope across the neighbouring points scaled to this segment's width; an
        // end segment uses its own rise instead.
        float m1 = i > 0 ? (p2.y - p0.y) / (p2.x - p0.x) * span : p2.y - p1.y;
        float m2 = i + 2 < n ? (p3.y - p1.y) / (p3.x - p1.x) * span : p2.y - p1.y;
        float t2 = t * t;
        float t3 = t2 * t;
        // Cubic Hermite blend of the two points and tangents; on the default curve m1 = m2 = 1,
        // and at t 0.5 the terms give 0.125 + 0.5 - 0.125 = 0.5, a straight line.
        float y = (2 * t3 - 3 * t2 + 1) * p1.y + (t3 - 2 * t2 + t) * m1
                + (-2 * t3 + 3 * t2) * p2.y + (t3 - t2) * m2;
        return clamp(y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float w = contentWidth();
        float h = contentHeight();
        // A four by four grid, outer border lines included.
        for (int i = 0; i <= 4; i++) {
            canvas.drawLine(left + w * i / 4, top, left + w * i / 4, top + h, gridPaint);
            canvas.drawLine(left, top + h * i / 4, left + w, top + h * i / 4, gridPaint);
        }
        List<PointF> points = curves.get(type.ordinal());
        curvePaint.setColor(COLORS[type.ordinal()]);
        // Set back to stroke because the previous draw left the paint in fill mode for the dots.
        curvePaint.setStyle(Paint.Style.STROKE);
        path.reset();
        // One sample per content pixel column.
        for (int px = 0; px <= (int) w; px++) {
            float y = top + (1f - valueAt(points, px / w)) * h;
            if (px == 0) {
                path.moveTo(left, y);
            } else {
                path.lineTo(left + px, y);
            }
        }
        canvas.drawPath(path, curvePaint);
        curvePaint.setStyle(Paint.Style.FILL);
        for (PointF p : points) {
            // Dots are a third of the touch radius, 8 dp.
            canvas.drawCircle(left + p.x * w, top + (1f - p.y) * h, touchRadius / 3, curvePaint);
        }
    }

    private float contentWidth() {
        // At least 1, so touch mapping and drawing never divide by zero before layout.
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private float contentHeight() {
        return Math.max(1, getHeight() - getPaddingTop() - getPaddingBottom());
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }

    private static List<PointF> defaultCurve() {
        List<PointF> points = new ArrayList<>();
        points.add(new PointF(0f, 0f));
        points.add(new PointF(1f, 1f));
        return points;
    }
}

/*
 * Shows a drawable through its own matrix, which is rebuilt to fit and centre the picture whenever
 * the drawable or the view size changes. Pinch and double tap both go through zoomBy, which keeps
 * a running zoom level clamped between 1 and MAX_ZOOM and scales about the gesture's focus point.
 * A drag pans only while zoomed. After every scale or pan, keepInside shifts the matrix so the
 * picture stays centred on an axis where it is smaller than the view and leaves no gap where it is
 * larger. onTouchEvent also reads the zoom level to decide whether the parent may take the
 * gesture.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A photo that fits the view and can be zoomed (pinch or double tap, up to 4x) and moved while
 * zoomed; resetZoom puts it back to the fitted size.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * The upper bound is relative to the fitted size, not to the bitmap's pixels.
     */
    private static final float MAX_ZOOM = 4f;

    /**
     * Shared by all gestures and applied through setImageMatrix. Pans and scales are
     * post-concatenated, so they act in view coordinates.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Reused by keepInside on every gesture step instead of allocating a new rect each time.
     */
    private final RectF bounds = new RectF();
    /**
     * Zoom relative to the fitted picture: 1 means fitted. Both pan and double tap change
     * behaviour on whether it exceeds 1.
     */
    private float zoom = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At zoom 1 the picture already fits the view, so a drag is consumed without
                // moving it.
                if (zoom > 1f) {
                    // onScroll's distances point opposite to the finger's motion (previous minus
                    // current), hence the negation.
                    matrix.postTranslate(-dx, -dy);
                    keepInside();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (zoom > 1f) {
                    resetZoom();
                } else {
                    // From fitted, this doubles to zoom 2 about the tapped point; at any zoom
                    // above 1 the tap resets instead.
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    /** Back to the whole photo, fitted and centred. */
    public void resetZoom() {
        zoom = 1f;
        Drawable d = getDrawable();
        // Without a laid-out view or a sized drawable there is nothing to fit; zoom is still set
        // back to 1 first.
        if (d == null || getWidth() == 0 || getHeight() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // CENTER scales uniformly so the whole picture fits, then centres it. A 2000x1000 drawable
        // in a 1000x1000 view scales by 0.5 to 1000x500, with 250 px above and below.
        matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // The clamp is applied to the resulting zoom, then factor is rewritten to the step
        // actually allowed. At zoom 3 a factor of 2 targets 6, is clamped to 4, and the matrix
        // scales by only 4/3.
        float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        factor = target / zoom;
        zoom = target;
        matrix.postScale(factor, factor, focusX, focusY);
        keepInside();
    }

    /** No gap is left at an edge while the photo is larger than the view on that side. */
    private void keepInside() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        bounds.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(bounds);
        float dx = 0;
        float dy = 0;
        // A picture no wider than the view is centred horizontally; a wider one is pulled back
        // only if one of its edges has come inside the view.
        if (bounds.width() <= getWidth()) {
            dx = getWidth() / 2f - bounds.centerX();
        } else if (bounds.left > 0) {
            dx = -bounds.left;
        } else if (bounds.right < getWidth()) {
            dx = getWidth() - bounds.right;
        }
        if (bounds.height() <= getHeight()) {
            dy = getHeight() / 2f - bounds.centerY();
        } else if (bounds.top > 0) {
            dy = -bounds.top;
        } else if (bounds.bottom < getHeight()) {
            dy = getHeight() - bounds.bottom;
        }
        // One correction per axis is enough, because a picture wider or taller than the view can
        // show a gap on only one side of that axis at a time.
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable has a different intrinsic size, so the old matrix no longer fits it.
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so any zoom is dropped on resize.
        resetZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event: the scale detector tracks pinches, and the gesture
        // detector tracks drags and double taps.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed the photo keeps the gesture from the pager around it.
        getParent().requestDisallowInterceptTouchEvent(zoom > 1f);
        // Returning true keeps the rest of the gesture coming to this view even when no detector
        // used the event.
        return true;
    }
}

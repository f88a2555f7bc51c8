package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A picture the user can pinch to zoom (1x to 4x, around the fingers) and drag while zoomed;
 * resetZoom fits it again. Unzoomed it shows as its scale type lays it out.
 */
public class TouchImageView extends AppCompatImageView {
    private static final float MAX_ZOOM = 4f;

    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float zoom = 1f;
    private float lastX;
    private float lastY;
    private ScaleType fitScaleType;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fitScaleType = getScaleType();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float next = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                startZooming();
                zoomMatrix.postScale(next / zoom, next / zoom, detector.getFocusX(), detector.getFocusY());
                zoom = next;
                setImageMatrix(zoomMatrix);
                return true;
            }
        });
    }

    /** Switches to matrix drawing, starting from the fitted picture. */
    private void startZooming() {
        if (getScaleType() != ScaleType.MATRIX) {
            fitScaleType = getScaleType();
            zoomMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
    }

    public void resetZoom() {
        zoom = 1f;
        zoomMatrix.reset();
        if (getScaleType() == ScaleType.MATRIX) {
            setScaleType(fitScaleType);
        }
    }

    public boolean isZoomed() {
        return zoom > 1f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isZoomed() && !scaleDetector.isInProgress()) {
                    zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(zoomMatrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        // While zoomed the picture keeps the gesture (a pager around it must not take it).
        if (isZoomed()) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Taps still reach the click listener.
        super.onTouchEvent(event);
        return true;
    }
}

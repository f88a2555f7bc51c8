/*
 * Keeps a Path of the view's bounds with rounded corners, rebuilt on resize and whenever the radii
 * change. dispatchDraw clips only the children's drawing to that path, so the layout's own
 * background is drawn unclipped. When every radius is 0 or less, the clip is skipped.
 */
package com.prisario.videoeditor.view.square;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Arrays;

/**
 * FrameLayout whose children are clipped to a rounded rectangle. The radii are given as in
 * GradientDrawable#setCornerRadii: eight values, an (x, y) pair for each corner, clockwise from the
 * top left.
 */
public class CornerFrameLayout extends FrameLayout {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    /**
     * All zeros until set, so children draw unclipped.
     */
    private float[] radii = new float[8];

    public CornerFrameLayout(Context context) {
        super(context);
    }

    public CornerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CornerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * One radius for all four corners; 0 gives square corners.
     */
    public void setCorner(float radius) {
        float[] all = new float[8];
        Arrays.fill(all, radius);
        setRadiusArray(all);
    }

    public void setRadiusArray(float[] radii) {
        // Copied, so later changes to the caller's array do not alter the corners until the array
        // is set again.
        this.radii = radii.clone();
        // Rebuilt at once; before layout the width and height are 0, and onSizeChanged rebuilds
        // the path with the real size.
        updatePath();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePath();
    }

    private void updatePath() {
        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
    }

    private boolean hasCorners() {
        for (float r : radii) {
            if (r > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!hasCorners()) {
            super.dispatchDraw(canvas);
            return;
        }
        // Restoring to the saved count keeps the clip from reaching anything drawn after the
        // children.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}

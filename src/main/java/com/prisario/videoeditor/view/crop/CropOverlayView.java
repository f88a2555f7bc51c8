/*
 * Holds the crop window and the image bounds in view pixels, draws them, and turns touches into
 * window changes. Each drag starts by syncing CropWindowCalculator with the window and asking it
 * for a CropWindowMoveHandler, which then edits a copy of the window on every move.
 * setCropWindowRect is the one place both the local rect and the calculator's copy change, so the
 * two stay equal. The host must call setBounds before setScale and resetCropWindowRect, since both
 * read the bounds.
 */
package com.prisario.videoeditor.view.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop window drawn over the image: the outside is dimmed, the window has a border and
 * thirds guidelines. Dragging a corner or edge resizes it, dragging inside moves it, always inside
 * the image bounds.
 */
public class CropOverlayView extends View {

    /** Told when the window changed; inProgress while a finger still drags it. */
    interface CropWindowChangeListener {
        void onCropWindowChanged(boolean inProgress);
    }

    /**
     * Holds the size limits and picks the move handler; kept in step with cropWindowRect through
     * setCropWindowRect.
     */
    private final CropWindowCalculator calculator = new CropWindowCalculator();
    private final CropImageOptions options;
    private final RectF cropWindowRect = new RectF();
    /**
     * The image's box on the view, clipped to the view; the window is kept inside it.
     */
    private final RectF bounds = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint();
    private final Paint backgroundPaint = new Paint();
    /**
     * Reach around window corners and edges within which a touch grabs them.
     */
    private final float touchRadius;
    /**
     * Non-null only while a drag that grabbed part of the window is running.
     */
    private CropWindowMoveHandler moveHandler;
    private CropWindowChangeListener listener;
    private boolean fixAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        options = new CropImageOptions(density);
        calculator.applyOptions(options);
        touchRadius = 24 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        guidelinePaint.setStrokeWidth(density);
        guidelinePaint.setColor(0xAAFFFFFF);
        backgroundPaint.setColor(0x99000000);
    }

    void setCropWindowChangeListener(CropWindowChangeListener listener) {
        this.listener = listener;
    }

    CropImageOptions getOptions() {
        return options;
    }

    public RectF getCropWindowRect() {
        // Returns a copy, so callers can edit it without moving the window.
        return new RectF(cropWindowRect);
    }

    public void setCropWindowRect(RectF rect) {
        cropWindowRect.set(rect);
        calculator.setCropRect(rect);
    }

    /**
     * The image's corners on the view (four x, y pairs) and how many image pixels a view pixel
     * holds; the window stays inside them.
     */
    public void setBounds(float[] points, int viewWidth, int viewHeight) {
        // Takes the min and max over all four corners, then clips the box to 0..viewWidth and
        // 0..viewHeight.
        bounds.set(Math.max(0, Math.min(Math.min(points[0], points[2]), Math.min(points[4], points[6]))),
                Math.max(0, Math.min(Math.min(points[1], points[3]), Math.min(points[5], points[7]))),
                Math.min(viewWidth, Math.max(Math.max(points[0], points[2]), Math.max(points[4], points[6]))),
                Math.min(viewHeight, Math.max(Math.max(points[1], points[3]), Math.max(points[5], points[7]))));
    }

    /** Sets the limits: the largest window and how many image pixels one view pixel holds. */
    void setScale(float scaleX, float scaleY) {
        // Must come after setBounds, as it hands on the current bounds' width and height.
        calculator.setBounds(bounds.width(), bounds.height(), scaleX, scaleY);
    }

    RectF getBounds() {
        return bounds;
    }

    public boolean isFixAspectRatio() {
        return fixAspectRatio;
    }

    void setFixedAspectRatio(boolean fixed) {
        fixAspectRatio = fixed;
    }

    void setAspectRatio(int x, int y) {
        aspectRatioX = x;
        aspectRatioY = y;
    }

    int getAspectRatioX() {
        return aspectRatioX;
    }

    int getAspectRatioY() {
        return aspectRatioY;
    }

    /** The whole image, or the largest centred window of the fixed ratio. */
    void resetCropWindowRect() {
        RectF rect = new RectF(bounds);
        // A ratio with a zero term falls back to the whole bounds.
        if (fixAspectRatio && aspectRatioX > 0 && aspectRatioY > 0) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            // Largest window of the ratio that fits: with bounds 1000 x 500 and 16:9, width is
            // min(1000, 888.9) = 888.9 and height 500; with 1:1 it is 500 x 500.
            float width = Math.min(bounds.width(), bounds.height() * ratio);
            float height = width / ratio;
            rect.set(bounds.centerX() - width / 2, bounds.centerY() - height / 2,
                    bounds.centerX() + width / 2, bounds.centerY() + height / 2);
        }
        setCropWindowRect(rect);
        invalidate();
    }

    /** Pulls the window back inside the image and up to the smallest size allowed. */
    public void fixCropWindowRect() {
        RectF rect = new RectF(cropWindowRect);
        // The minimums are capped at the bounds, so a tiny image still gets a window that fits.
        float minWidth = Math.min(calculator.getMinWidth(), bounds.width());
        float minHeight = Math.min(calculator.getMinHeight(), bounds.height());
        if (rect.width() < minWidth) {
            // A negative inset grows the rect about its centre, e.g. width 30 with a minimum of 84
            // grows by 27 on each side.
            rect.inset((rect.width() - minWidth) / 2, 0);
        }
        if (rect.height() < minHeight) {
            rect.inset(0, (rect.height() - minHeight) / 2);
        }
        // A window wholly outside the image, or one cut to nothing, becomes the whole image.
        if (!rect.intersect(bounds) || rect.isEmpty()) {
            rect.set(bounds);
        }
        setCropWindowRect(rect);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Syncs the calculator with the window before it picks what the touch grabs.
                calculator.setCropRect(cropWindowRect);
                moveHandler = calculator.createMoveHandler(event.getX(), event.getY(), touchRadius,
                        CropImageView.CropShape.RECTANGLE);
                // Returning false when nothing was grabbed lets the gesture go elsewhere, and this
                // view then gets no further events for it.
                return moveHandler != null;
            case MotionEvent.ACTION_MOVE:
                if (moveHandler != null) {
                    // The handler edits a copy, which then goes through setCropWindowRect to
                    // update both the rect and the calculator.
                    RectF rect = new RectF(cropWindowRect);
                    moveHandler.move(rect, event.getX(), event.getY(), bounds, fixAspectRatio,
                            (float) aspectRatioX / aspectRatioY);
                    setCropWindowRect(rect);
                    invalidate();
                    if (listener != null) {
                        listener.onCropWindowChanged(true);
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (moveHandler != null) {
                    // Ending the drag notifies once more with inProgress false.
                    moveHandler = null;
                    if (listener != null) {
                        listener.onCropWindowChanged(false);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF r = cropWindowRect;
        // Top and bottom strips span the full bounds width, left and right strips only the
        // window's height, so the four never overlap.
        canvas.drawRect(bounds.left, bounds.top, bounds.right, r.top, backgroundPaint);
        canvas.drawRect(bounds.left, r.bottom, bounds.right, bounds.bottom, backgroundPaint);
        canvas.drawRect(bounds.left, r.top, r.left, r.bottom, backgroundPaint);
        canvas.drawRect(r.right, r.top, bounds.right, r.bottom, backgroundPaint);
        for (int i = 1; i < 3; i++) {
            // i of 1 and 2 give the lines at one and two thirds.
            float x = r.left + r.width() * i / 3;
            float y = r.top + r.height() * i / 3;
            canvas.drawLine(x, r.top, x, r.bottom, guidelinePaint);
            canvas.drawLine(r.left, y, r.right, y, guidelinePaint);
        }
        canvas.drawRect(r, borderPaint);
    }
}

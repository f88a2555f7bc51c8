/*
 * Keeps an ordered list of photos whose bounds come from a template's fractional cells, scaled to
 * the view size and recomputed whenever the photos, the template or the size change. onDraw walks
 * the list in order, so later photos paint over earlier ones; hit testing walks it backwards, so
 * the topmost photo wins. Each photo is inset by the border width, clipped to a path chosen by
 * shapeType and scaled to cover its place, and the border is stroked along the same path.
 * Selection is one shared field that drives both the highlight here and the lines of an attached
 * guide-line view, which is why select redraws both.
 */
package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.view.freestyle.template.Template;

import java.util.ArrayList;
import java.util.List;

import freestyle.FreestyleOperateListener;
import freestyle.FreestylePhoto;

/**
 * The collage canvas: the photos placed by a template, each drawn centre-cropped into its place
 * and clipped to the chosen shape, with the border width, corner radius and stroke colour the
 * panels set. A touch selects the photo under it and a drag moves it; the listener hears each step.
 */
public class FreeStyleView extends View {
    /** Shape types 100 to 105: rectangle, oval, rounded rectangle, diamond, triangle, hexagon. */
    public static final int SHAPE_RECT = 100;

    /**
     * This list sets both draw order and hit-test order. getFreestylePhotos returns it directly,
     * so changes made through that list show up here.
     */
    private final List<FreestylePhoto> photos = new ArrayList<>();
    /**
     * Bitmap filtering smooths the photos when they are scaled to their places.
     */
    private final Paint photoPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A fixed 4 px outline drawn around the selected photo's full bounds.
     */
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private FreestyleOperateListener operateListener;
    private Template template;
    /**
     * Null when nothing is selected; otherwise also the photo that a drag moves.
     */
    private FreestylePhoto currentPhoto;
    /**
     * Set by FreestyleGuideLineView.attachTo and redrawn alongside this view whenever the
     * selection changes.
     */
    private FreestyleGuideLineView guideLineView;
    private int shapeType = SHAPE_RECT;
    /**
     * In pixels. It is both the inset from each photo's bounds and the width of the border stroke.
     */
    private float borderWidth;
    private float cornerRadius;
    /**
     * Position of the previous touch event, updated on every event so each MOVE applies only the
     * change since the last one.
     */
    private float lastX, lastY;
    /**
     * Whether the current gesture moved the photo; only then does the release report a gesture
     * end.
     */
    private boolean moved;

    public FreeStyleView(Context context) {
        this(context, null);
    }

    public FreeStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setStrokeWidth(4);
        selectPaint.setColor(Color.CYAN);
    }

    public void setOperateListener(FreestyleOperateListener operateListener) {
        this.operateListener = operateListener;
    }

    void setGuideLineView(FreestyleGuideLineView guideLineView) {
        this.guideLineView = guideLineView;
    }

    public void setFreestylePhotos(List<FreestylePhoto> list) {
        photos.clear();
        photos.addAll(list);
        // Photos beyond the template's cell count keep whatever bounds they already had.
        applyTemplate();
    }

    public List<FreestylePhoto> getFreestylePhotos() {
        return photos;
    }

    public void setTemplate(Template template) {
        this.template = template;
        applyTemplate();
    }

    public FreestylePhoto getCurrentPhoto() {
        return currentPhoto;
    }

    public void deselectAll() {
        select(null);
    }

    /** Puts every photo back in its template place and selects none. */
    public void resetSelection() {
        applyTemplate();
        select(null);
    }

    /** Reads the photos' files again (after a crop or mosaic) and redraws. */
    public void refreshLayout() {
        for (FreestylePhoto photo : photos) {
            // Setting the path drops the picture read before, so the next draw reads the file.
            photo.setPath(photo.getPath());
        }
        invalidate();
    }

    /** Ends the current edit: the selected photo stays where it is and is let go. */
    public void applyEdit() {
        select(null);
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    private void select(FreestylePhoto photo) {
        currentPhoto = photo;
        invalidate();
        if (guideLineView != null) {
            guideLineView.invalidate();
        }
    }

    /**
     * Cells are fractions of the view, so before layout every place collapses to a point and is
     * recomputed in onSizeChanged. A cell {0.5, 0, 1, 0.5} in an 800x600 view becomes 400,0 to
     * 800,300.
     */
    private void applyTemplate() {
        if (template == null) {
            return;
        }
        List<float[]> cells = template.getCells();
        // Only the first min(photo count, cell count) photos are placed.
        for (int i = 0; i < photos.size() && i < cells.size(); i++) {
            float[] cell = cells.get(i);
            photos.get(i).setBounds(cell[0] * getWidth(), cell[1] * getHeight(), cell[2] * getWidth(), cell[3] * getHeight());
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyTemplate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (FreestylePhoto photo : photos) {
            // A copy, so the inset leaves the photo's stored bounds unchanged.
            RectF place = new RectF(photo.getBounds());
            // The place is inset on all four sides. A border at least half the place's width or
            // height leaves it empty, and the bitmap is then not drawn.
            place.inset(borderWidth, borderWidth);
            Path clip = shapePath(place);
            Bitmap bitmap = photo.getBitmap();
            if (bitmap != null && !place.isEmpty()) {
                canvas.save();
                canvas.clipPath(clip);
                // Taking the larger of the two ratios makes the bitmap cover the place. A 1000x500
                // bitmap in a 200x200 place scales by 0.4 to 400x200; centred, 100 px hangs off
                // each side and is clipped.
                float scale = Math.max(place.width() / bitmap.getWidth(), place.height() / bitmap.getHeight());
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                matrix.postTranslate(place.centerX() - bitmap.getWidth() * scale / 2f, place.centerY() - bitmap.getHeight() * scale / 2f);
                canvas.drawBitmap(bitmap, matrix, photoPaint);
                canvas.restore();
            }
            // The stroke is centred on the clip path, so half of it lies over the photo and half
            // outside the place.
            if (borderWidth > 0) {
                strokePaint.setStrokeWidth(borderWidth);
                canvas.drawPath(clip, strokePaint);
            }
            if (photo == currentPhoto) {
                // Drawn on the uninset bounds, so the highlight sits around the border rather than
                // around the shape.
                canvas.drawRect(photo.getBounds(), selectPaint);
            }
        }
    }

    private Path shapePath(RectF place) {
        Path path = new Path();
        switch (shapeType) {
            case 101:
                path.addOval(place, Path.Direction.CW);
                break;
            case 102:
                // With no corner radius set, the rounded shape still rounds, using a quarter of
                // the shorter side: 40 px for a 160x200 place.
                float radius = cornerRadius > 0 ? cornerRadius : Math.min(place.width(), place.height()) / 4f;
                path.addRoundRect(place, radius, radius, Path.Direction.CW);
                break;
            case 103:
                polygon(path, place, 4, 0);
                break;
            case 104:
                polygon(path, place, 3, -90);
                break;
            case 105:
                polygon(path, place, 6, 0);
                break;
            default:
                // Shape 100 and any unknown type land here, so cornerRadius also rounds plain
                // rectangles; at 0 they stay square.
                path.addRoundRect(place, cornerRadius, cornerRadius, Path.Direction.CW);
                break;
        }
        return path;
    }

    // A regular polygon stretched over the place, its first corner at the given angle.
    private static void polygon(Path path, RectF place, int sides, float startDegrees) {
        for (int i = 0; i < sides; i++) {
            // Corners are evenly spaced around the ellipse of the place. At start 0 the diamond's
            // first corner is the right midpoint; at -90 the triangle's first corner is the top
            // midpoint, so it points up.
            double angle = Math.toRadians(startDegrees + i * 360.0 / sides);
            float x = place.centerX() + (float) Math.cos(angle) * place.width() / 2f;
            float y = place.centerY() + (float) Math.sin(angle) * place.height() / 2f;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
    }

    private FreestylePhoto findPhoto(float x, float y) {
        // Searched from the end, the reverse of draw order, so where photos overlap, the one drawn
        // on top is picked.
        for (int i = photos.size() - 1; i >= 0; i--) {
            if (photos.get(i).contains(x, y)) {
                return photos.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                FreestylePhoto touched = findPhoto(event.getX(), event.getY());
                moved = false;
                if (touched == null) {
                    select(null);
                    if (operateListener != null) {
                        operateListener.onBlankTap();
                    }
                    // Returning false on a blank tap gives up the rest of this gesture, so no MOVE
                    // or UP arrives for it.
                    return false;
                }
                select(touched);
                if (operateListener != null) {
                    // The listener hears the gesture begin first, then the selection.
                    operateListener.onGestureBegin();
                    operateListener.onPhotoSelected(touched);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPhoto != null) {
                    // Offset by the change since the previous event; lastX and lastY were last set
                    // at the end of the DOWN handling.
                    currentPhoto.offset(event.getX() - lastX, event.getY() - lastY);
                    moved = true;
                    // Selecting the same photo again just redraws this view and the guide lines
                    // after the move.
                    select(currentPhoto);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (operateListener != null && currentPhoto != null) {
                    // A tap without movement is reported only as a release, with no gesture end.
                    if (moved) {
                        operateListener.onGestureEnd();
                    }
                    // The photo stays selected after release; only a blank tap, deselectAll,
                    // resetSelection or applyEdit clears it.
                    operateListener.onPhotoReleased(currentPhoto);
                }
                break;
            default:
                break;
        }
        // Recorded for every action, DOWN included, so the first MOVE has a starting point.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}

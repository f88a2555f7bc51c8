/*
 * Shows a picture through one image matrix built from two parts: a fit of the picture into the
 * view, and the user's pinch and drag on top of it. Gestures change only the supplementary part,
 * then applyMatrix pushes the product to the ImageView; a new picture or size rebuilds only the
 * fit. getDisplayRect and saveCrop use the same product, so they match the screen.
 */
package com.prisario.videoeditor.view.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Zoomable photo for the clip zoom overlay. The picture is fitted into the view (base matrix);
 * pinch zoom between the minimum and maximum scale and drags make the supplementary matrix,
 * which the screen reads and restores. saveCrop writes what the view shows to a file.
 */
public class PhotoView extends AppCompatImageView {

    /** Receives the path of the saved crop, or null when it could not be written. */
    public interface OnCropSavedListener {
        void onCropSaved(String path);
    }

    /**
     * Rebuilt by updateBaseMatrix whenever the picture or view size changes; identity until both
     * are known.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Applied after the fit, in view pixels; it survives picture changes, so a new picture shows
     * at the current zoom and pan.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch for base then supp; every getDrawMatrix call overwrites it.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];
    private float minScale = 1f;
    private float maxScale = 3f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The ImageView honours setImageMatrix only in MATRIX scale type.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float scale = getScale();
                        // Clamps the resulting zoom, then scales by the factor that reaches it: at
                        // 2.8 a 1.2 step would give 3.36, so it stops at 3 and the factor is 3/2.8
                        // ≈ 1.07. Scaling about the focus keeps the point between the fingers
                        // still.
                        float target = Math.max(minScale, Math.min(maxScale, scale * detector.getScaleFactor()));
                        float factor = target / scale;
                        suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                        applyMatrix();
                        return true;
                    }
                });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The distances are previous minus current position, so they are negated to move
                // the picture with the finger.
                suppMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }
        });
    }

    public void setMinimumScale(float scale) {
        minScale = scale;
    }

    public void setMaximumScale(float scale) {
        maxScale = scale;
    }

    /** The zoom of the supplementary matrix (1 = fitted). */
    public float getScale() {
        suppMatrix.getValues(values);
        // Length of the matrix's first column, which stays the zoom even if the matrix holds a
        // rotation.
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    public void setSuppMatrix(Matrix matrix) {
        suppMatrix.set(matrix);
        applyMatrix();
    }

    public void getSuppMatrix(Matrix out) {
        out.set(suppMatrix);
    }

    /** Where the picture is drawn in the view, or null with no picture. */
    public RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        // A 1000×500 picture in a 500×500 view fits to (0, 125, 500, 375); a supp zoom of 2 about
        // the origin then makes it (0, 250, 1000, 750).
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        // Drags reach the gesture detector only while no pinch runs, so two moving fingers don't
        // also pan.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Draws the part of the picture the view shows into a bitmap of the view's size, turns it back
     * by rotation degrees (the picture was loaded turned by it) and writes it as a PNG.
     */
    public void saveCrop(int rotation, OnCropSavedListener listener) {
        Drawable d = getDrawable();
        String path = null;
        // With no picture or an unmeasured view nothing is written, and the listener still gets
        // null.
        if (d != null && getWidth() > 0 && getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.concat(getDrawMatrix());
            // Drawn through the view's own matrix onto a new, fully transparent bitmap, so it
            // holds what the view shows and stays transparent where the picture doesn't reach.
            d.draw(canvas);
            // Multiples of 360, 0 included, skip the turn; 90 on a 1080×1920 bitmap gives a
            // 1920×1080 one.
            if (rotation % 360 != 0) {
                Matrix turn = new Matrix();
                turn.postRotate(-rotation);
                Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), turn, true);
                bitmap.recycle();
                bitmap = turned;
            }
            File dir = new File(getContext().getFilesDir(), "crop");
            File file = new File(dir, "crop_" + System.currentTimeMillis() + ".png");
            if (dir.isDirectory() || dir.mkdirs()) {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    path = file.getAbsolutePath();
                } catch (IOException e) {
                    path = null;
                }
            }
            bitmap.recycle();
        }
        if (listener != null) {
            listener.onCropSaved(path);
        }
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        // Reset first so the fit stays identity while the picture or size is unknown or zero;
        // drawables reporting -1 as their size are skipped too.
        baseMatrix.reset();
        if (d != null && getWidth() > 0 && getHeight() > 0
                && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // CENTER keeps the aspect ratio and centres: 2000×1000 into 1000×1000 scales by 0.5
            // and moves down 250.
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        setImageMatrix(getDrawMatrix());
    }
}

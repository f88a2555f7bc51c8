/*
 * Shows a bitmap fitted to the view through a matrix built from its rotation, flips and a centre
 * fit, with a CropOverlayView on top whose window lives in view pixels. imageMatrix maps the
 * rotated and flipped image onto the view, and its inverse turns the window back into image pixels
 * for getCropRect, the size listener and cropping. Every change to the image, the view size or the
 * ratio goes through applyImageMatrix, which hands the overlay its bounds and scale before any
 * window reset. Cropping reads the bitmap, window and transform on the calling thread, works on a
 * new thread and reports back on the main looper.
 */
package com.prisario.videoeditor.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.OutputStream;

/**
 * An image with a crop window over it. The image is fitted into the view (after its rotation and
 * flips); the window is kept in view pixels and read back in image pixels. Without an image the
 * window moves over the whole view (the video crop screen lays it over its preview).
 */
public class CropImageView extends FrameLayout {

    public enum CropShape {
        RECTANGLE, OVAL
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public interface OnCropWindowSizeChangeListener {
        /** The window's size in image pixels. */
        void onCropWindowSizeChanged(int width, int height);
    }

    private final ImageView imageView;
    private final CropOverlayView overlay;
    /**
     * Maps image pixels of the rotated and flipped image to view pixels, covering fit and centring
     * only; it stays identity while there is no bitmap, so the window is then read back in view
     * pixels.
     */
    private final Matrix imageMatrix = new Matrix();
    /**
     * Posts crop results back so the complete listener always runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Bitmap bitmap;
    /**
     * Kept in 0..359 by rotateImage; any multiple of 180 leaves the image's width and height
     * unswapped.
     */
    private int degreesRotated;
    private boolean flipHorizontally;
    private boolean flipVertically;
    /** Image pixels per view pixel. */
    private float scale = 1f;
    /**
     * A copy of the last setCropRect value in image pixels; it is never cleared, so each
     * updateCropWindow call shows it again.
     */
    private Rect pendingCropRect;
    private OnCropImageCompleteListener completeListener;
    private OnCropWindowSizeChangeListener sizeListener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        overlay = new CropOverlayView(context, null);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The drag state is ignored, so the size listener hears every move and also the release.
        overlay.setCropWindowChangeListener(inProgress -> notifySize());
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        completeListener = listener;
    }

    public void setOnCropWindowSizeChangeListener(OnCropWindowSizeChangeListener listener) {
        sizeListener = listener;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        degreesRotated = 0;
        flipHorizontally = false;
        flipVertically = false;
        imageView.setImageBitmap(bitmap);
        // Rotation and flips are cleared first so the new image starts upright, then it is fitted
        // and the window is reset to all of it.
        applyImageMatrix(true);
    }

    /** Keeps a window (image pixels) to show once the view is laid out; see updateCropWindow. */
    public void setCropRect(Rect rect) {
        // Copied so later changes to the caller's Rect don't move the window.
        pendingCropRect = rect == null ? null : new Rect(rect);
    }

    /** Shows the window given to setCropRect, or the whole image when there is none. */
    public void updateCropWindow() {
        // Refreshes the matrix without resetting the window; if the view has no size yet the
        // matrix stays as it was, so this belongs after layout.
        applyImageMatrix(false);
        if (pendingCropRect == null) {
            overlay.resetCropWindowRect();
        } else {
            // Converted to view pixels through imageMatrix, then pulled inside the image and up to
            // the minimum size.
            RectF rect = new RectF(pendingCropRect);
            imageMatrix.mapRect(rect);
            overlay.setCropWindowRect(rect);
            overlay.fixCropWindowRect();
            overlay.invalidate();
        }
        notifySize();
    }

    /** The window in image pixels (of the image as rotated and flipped). */
    public Rect getCropRect() {
        RectF rect = overlay.getCropWindowRect();
        Matrix inverse = new Matrix();
        // The inverse undoes fit and centring only, so the result is in rotated and flipped image
        // coordinates, the same space cropAsync cuts from.
        imageMatrix.invert(inverse);
        inverse.mapRect(rect);
        Rect out = new Rect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom));
        int[] size = imageSize();
        // Clips the rounded rect to the image, e.g. an edge that rounds to -1 becomes 0; a rect
        // wholly outside is left as it is, because Rect.intersect only changes it on overlap.
        out.intersect(0, 0, size[0], size[1]);
        return out;
    }

    /** The window in view pixels. */
    public RectF getCropWindowRect() {
        return overlay.getCropWindowRect();
    }

    public void setFixedAspectRatio(boolean fixed) {
        overlay.setFixedAspectRatio(fixed);
        // Switching the ratio off keeps the current window; switching it on resets to the largest
        // centred window of the stored ratio.
        if (fixed) {
            overlay.resetCropWindowRect();
            notifySize();
        }
    }

    /** Fixes the window to width:height, the largest such window centred on the image. */
    public void setAspectRatio(int width, int height) {
        overlay.setAspectRatio(width, height);
        overlay.setFixedAspectRatio(true);
        overlay.resetCropWindowRect();
        notifySize();
    }

    public boolean isFixAspectRatio() {
        return overlay.isFixAspectRatio();
    }

    public Pair<Integer, Integer> getAspectRatio() {
        return new Pair<>(overlay.getAspectRatioX(), overlay.getAspectRatioY());
    }

    public int getMinCropResultWidth() {
        return overlay.getOptions().minCropResultWidth;
    }

    public int getMinCropResultHeight() {
        return overlay.getOptions().minCropResultHeight;
    }

    /** A window of width x height image pixels around the current window's centre. */
    public void setCropWindowSize(int width, int height) {
        RectF current = overlay.getCropWindowRect();
        // Image to view pixels: scale is image pixels per view pixel, so 300 image pixels at scale
        // 0.8 make a 375 pixel window.
        float w = width / scale;
        float h = height / scale;
        overlay.setCropWindowRect(new RectF(current.centerX() - w / 2, current.centerY() - h / 2,
                current.centerX() + w / 2, current.centerY() + h / 2));
        RectF rect = overlay.getCropWindowRect();
        RectF bounds = overlay.getBounds();
        // Only shifts the window back inside the bounds without resizing it; a window larger than
        // the bounds is then cut down by fixCropWindowRect.
        rect.offset(Math.max(0, bounds.left - rect.left) + Math.min(0, bounds.right - rect.right),
                Math.max(0, bounds.top - rect.top) + Math.min(0, bounds.bottom - rect.bottom));
        overlay.setCropWindowRect(rect);
        overlay.fixCropWindowRect();
        overlay.invalidate();
        notifySize();
    }

    public void rotateImage(int degrees) {
        // The double modulo keeps the angle in 0..359 for negative steps, e.g. 0 plus -90 gives
        // 270.
        degreesRotated = ((degreesRotated + degrees) % 360 + 360) % 360;
        applyImageMatrix(true);
    }

    public void flipImageHorizontally() {
        flipHorizontally = !flipHorizontally;
        applyImageMatrix(true);
    }

    public void flipImageVertically() {
        flipVertically = !flipVertically;
        applyImageMatrix(true);
    }

    /** Crops on a worker thread and hands the cropped bitmap to the complete listener. */
    public void getCroppedImageAsync() {
        cropAsync(null);
    }

    /** Crops on a worker thread, writes the crop as JPEG to uri, then calls the complete listener. */
    public void saveCroppedImageAsync(Uri uri) {
        cropAsync(uri);
    }

    private void cropAsync(final Uri uri) {
        // Bitmap, window and transform are read here on the calling thread so a later rotation or
        // drag can't change this crop.
        final Bitmap source = bitmap;
        final Rect rect = getCropRect();
        final Matrix transform = transformMatrix();
        new Thread(() -> {
            Bitmap cropped = null;
            Exception error = null;
            try {
                // Builds the whole image as shown, rotated and flipped with its top left at 0, 0,
                // so the window from getCropRect can be cut from it directly.
                Bitmap turned = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), transform, true);
                cropped = Bitmap.createBitmap(turned, rect.left, rect.top, rect.width(), rect.height());
                if (uri != null) {
                    // The stream is closed by try-with-resources; a failed open or write ends up
                    // in error while cropped may already be set.
                    try (OutputStream out = getContext().getContentResolver().openOutputStream(uri)) {
                        cropped.compress(Bitmap.CompressFormat.JPEG, 95, out);
                    }
                }
            } catch (Exception e) {
                error = e;
            }
            final CropResult result = new CropResult(source, uri, cropped, error, rect);
            // The listener is read at delivery time, so one set after the crop started still
            // receives the result.
            mainHandler.post(() -> {
                if (completeListener != null) {
                    completeListener.onCropImageComplete(CropImageView.this, result);
                }
            });
        }).start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each resize refits the image and resets the window to the whole image.
        applyImageMatrix(true);
    }

    /** Rotation and flips about the image centre, the image's top left kept at 0, 0. */
    private Matrix transformMatrix() {
        Matrix m = new Matrix();
        if (bitmap == null) {
            return m;
        }
        float cx = bitmap.getWidth() / 2f;
        float cy = bitmap.getHeight() / 2f;
        // Flips are applied before the rotation, both about the image centre.
        m.postScale(flipHorizontally ? -1 : 1, flipVertically ? -1 : 1, cx, cy);
        m.postRotate(degreesRotated, cx, cy);
        RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        m.mapRect(r);
        // Turning about the centre can move corners to negative coordinates; e.g. 400 x 200 turned
        // 90 degrees spans x 100..300 and y -100..300, so it is shifted by (-100, 100) to give a
        // 200 x 400 image at 0, 0.
        m.postTranslate(-r.left, -r.top);
        return m;
    }

    private int[] imageSize() {
        if (bitmap == null) {
            // Without an image the view itself stands in for the image, so the window is read back
            // in view pixels.
            return new int[]{getWidth(), getHeight()};
        }
        // A quarter or three-quarter turn swaps width and height.
        boolean turned = degreesRotated % 180 != 0;
        return new int[]{turned ? bitmap.getHeight() : bitmap.getWidth(), turned ? bitmap.getWidth() : bitmap.getHeight()};
    }

    /** Fits the image into the view and gives the overlay its bounds; resetWindow shows all of it. */
    private void applyImageMatrix(boolean resetWindow) {
        // Nothing is fitted before layout; onSizeChanged runs this again once a size exists.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int[] size = imageSize();
        imageMatrix.reset();
        if (bitmap != null) {
            // CENTER scales uniformly to fit and centres, e.g. a 200 x 400 image in a 1000 x 500
            // view is scaled 1.25 to 250 x 500 at x 375..625.
            imageMatrix.setRectToRect(new RectF(0, 0, size[0], size[1]), new RectF(0, 0, getWidth(), getHeight()),
                    Matrix.ScaleToFit.CENTER);
            Matrix shown = transformMatrix();
            // The ImageView draws the raw bitmap, so it gets the rotate and flip transform
            // followed by the fit, while imageMatrix alone stays in rotated-image space.
            shown.postConcat(imageMatrix);
            imageView.setImageMatrix(shown);
        }
        float[] points = {0, 0, size[0], 0, size[0], size[1], 0, size[1]};
        imageMatrix.mapPoints(points);
        // Bounds must be set before setScale below, which passes the bounds' size on.
        overlay.setBounds(points, getWidth(), getHeight());
        RectF shownRect = new RectF(0, 0, size[0], size[1]);
        imageMatrix.mapRect(shownRect);
        // Continuing the example, 200 / 250 gives 0.8 image pixels per view pixel; a zero-width
        // result falls back to 1.
        scale = shownRect.width() > 0 ? size[0] / shownRect.width() : 1f;
        overlay.setScale(scale, scale);
        if (resetWindow) {
            overlay.resetCropWindowRect();
            notifySize();
        }
    }

    private void notifySize() {
        if (sizeListener != null) {
            Rect rect = getCropRect();
            sizeListener.onCropWindowSizeChanged(rect.width(), rect.height());
        }
    }

    /** What a crop gave: the source image, the file written (or null), the cropped bitmap, any error and the window in image pixels. */
    public static class CropResult {
        private final Bitmap originalBitmap;
        private final Uri uri;
        private final Bitmap bitmap;
        private final Exception error;
        private final Rect cropRect;

        CropResult(Bitmap originalBitmap, Uri uri, Bitmap bitmap, Exception error, Rect cropRect) {
            this.originalBitmap = originalBitmap;
            this.uri = uri;
            this.bitmap = bitmap;
            this.error = error;
            this.cropRect = cropRect;
        }

        public Bitmap getOriginalBitmap() {
            return originalBitmap;
        }

        public Uri getUri() {
            return uri;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Exception getError() {
            return error;
        }

        public Rect getCropRect() {
            return cropRect;
        }
    }
}

/*
 * Draws a photo with an optional frame picture over it, either to the view on screen or, through
 * exportBitmap, to a new bitmap of a given size. setImages stores both bitmaps and asks for a
 * redraw. onDraw and exportBitmap share the private draw, which takes the target size, so an
 * export has the same layout as the screen at another resolution.
 */
package com.prisario.photoeditor.view.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * A photo in a poster frame: the photo fills the view (cropped to its ratio, centred) and the
 * frame picture is drawn over it, stretched to the view.
 */
public class PosterView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap photo;
    private Bitmap frame;

    public PosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** frame may be null: the bare photo is shown. */
    public void setImages(Bitmap photo, Bitmap frame) {
        this.photo = photo;
        this.frame = frame;
        invalidate();
    }

    /** The poster at width x height; factor is that width over the view's width. */
    public Bitmap exportBitmap(float factor, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap), width, height);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        draw(canvas, getWidth(), getHeight());
    }

    private void draw(Canvas canvas, int width, int height) {
        if (photo != null) {
            // The larger ratio makes the photo cover the whole target and crops the other axis. A
            // 1000x1000 photo in 1080x1920 gets scale 1.92 and becomes 1920x1920. It is then
            // shifted by (1080-1920)/2 = -420 px on x, which keeps the crop centred.
            float scale = Math.max(width / (float) photo.getWidth(), height / (float) photo.getHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate((width - photo.getWidth() * scale) / 2, (height - photo.getHeight() * scale) / 2);
            canvas.drawBitmap(photo, matrix, paint);
        }
        if (frame != null) {
            canvas.drawBitmap(frame, null, new Rect(0, 0, width, height), paint);
        }
    }
}

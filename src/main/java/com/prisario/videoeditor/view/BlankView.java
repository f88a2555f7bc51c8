/*
 * A View that fills itself with one color and can render that drawing into an ARGB_8888 bitmap,
 * write it to a file through BitmapUtils, then notify a listener. The bitmap size comes from the
 * last measure pass, so saving needs the view to have been measured first. Everything runs on the
 * caller's thread.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.videoeditor.utils.BitmapUtils;

import java.io.File;

public class BlankView extends View {

    /**
     * Set in onMeasure and both zero before the first measure; Bitmap.createBitmap throws
     * IllegalArgumentException for zero sizes.
     */
    private int bitmapWidth, bitmapHeight;
    private Context context;
    /**
     * Defaults to 0, which as an Android color int is fully transparent.
     */
    private int drawColor;

    public BlankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private Bitmap captureBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw() runs the full view drawing, background and onDraw included, onto the bitmap's
        // canvas.
        draw(canvas);
        return bitmap;
    }

    public void saveToFile(File saveFile) {
        done(saveFile);
    }

    private SaveListener saveListener;

    public void setSaveListener(SaveListener saveListener) {
        this.saveListener = saveListener;
    }

    private void done(File saveFile) {
        Bitmap bitmap = captureBitmap();
        BitmapUtils.saveBitmap(saveFile, bitmap);
        // The listener is told only after saveBitmap returns, and it receives the same file it was
        // given.
        if (saveListener != null) {
            saveListener.onSaved(saveFile);
        }
    }

    public int getBitmapHeight() {
        return bitmapHeight;
    }

    public int getBitmapWidth() {
        return bitmapWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(drawColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        bitmapWidth = getMeasuredWidth();
        bitmapHeight = getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setDrawColor(int drawColor) {
        this.drawColor = drawColor;
        // Saved bitmaps pick up the new color because captureBitmap calls draw again.
        invalidate();
    }

    public interface SaveListener {
        void onSaved(File file);
    }
}

/*
 * Keeps the current frame and a bitmap decoded from its download path at the moment it is set. The
 * bitmap is drawn scaled to fill the whole view, regardless of aspect ratio. The frame is kept
 * even when no bitmap could be read, so getFrame still reports the choice.
 */
package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.photoeditor.entity.FrameBean;

/**
 * Draws the chosen frame's downloaded picture stretched over the collage; no frame, or one not
 * downloaded yet, draws nothing.
 */
public class FreestyleFrameView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private FrameBean.Frame frame;
    private Bitmap bitmap;

    public FreestyleFrameView(Context context) {
        this(context, null);
    }

    public FreestyleFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFrame(FrameBean.Frame frame) {
        this.frame = frame;
        // Decoded once here, not on every draw. If the file cannot be read, decodeFile returns
        // null and the view draws nothing.
        bitmap = frame == null || frame.getDownloadPath() == null ? null : BitmapFactory.decodeFile(frame.getDownloadPath());
        invalidate();
    }

    public FrameBean.Frame getFrame() {
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            // A null source rect means the whole bitmap is used.
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        }
    }
}

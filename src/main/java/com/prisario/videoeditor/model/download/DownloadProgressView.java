/*
 * setState, setProgress and setVip only store values and invalidate, and onDraw derives all sizes
 * from the view's dimensions. Progress is clamped to 0..100, but unlike in ButtonProgressView it
 * never changes the state.
 */
package com.prisario.videoeditor.model.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The download mark on a resource's thumbnail: an arrow badge while not downloaded (state 0), a
 * ring filling with the percentage while waiting or downloading (1, 2), nothing once downloaded
 * (3). A VIP resource shows a gold dot.
 */
public class DownloadProgressView extends View {

    private int state;
    private float progress;
    private boolean vip;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 3 dp stroke, for example 6 px at density 2. It also shrinks the circle radius in
        // onDraw.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    /** Percent, 0..100. */
    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    /**
     * Always 100, the top of the range setProgress clamps to.
     */
    public int getMax() {
        return 100;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Example: a 48x40 px view at density 2 has size 40, centre (24, 20) and r = 20 - 6 = 14.
        float r = size / 2f - paint.getStrokeWidth();
        if (vip) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#FFFFD54F"));
            // The VIP dot is drawn before the state check, so it still shows in state 3. It sits
            // in the top-right corner with radius size/8.
            canvas.drawCircle(getWidth() - size / 8, size / 8, size / 8, paint);
        }
        // r is 0 or less when the smaller side is at most twice the stroke; then only the VIP dot
        // is drawn.
        if (state == 3 || r <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#99000000"));
        canvas.drawCircle(cx, cy, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        if (state == 0) {
            // A down arrow: the stem and the head.
            canvas.drawLine(cx, cy - r / 2, cx, cy + r / 2, paint);
            canvas.drawLine(cx - r / 3, cy + r / 6, cx, cy + r / 2, paint);
            canvas.drawLine(cx + r / 3, cy + r / 6, cx, cy + r / 2, paint);
        } else {
            // Every state other than 0 and 3 reaches this ring, including unknown values.
            rect.set(cx - r, cy - r, cx + r, cy + r);
            paint.setColor(Color.parseColor("#FFFFC107"));
            // The arc starts at the top (-90 degrees) and sweeps clockwise, so progress 25 gives
            // 90 degrees.
            canvas.drawArc(rect, -90, 360 * progress / 100f, false, paint);
        }
    }
}

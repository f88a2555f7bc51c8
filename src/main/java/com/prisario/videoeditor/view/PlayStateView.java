/*
 * Draws lineCount vertical bars whose tops bounce between the top padding and the bottom edge.
 * initLines runs on a size change or in setNum, and it lays out the bars and the step size. The
 * animator Runnable reposts itself every 30 ms, moves each top by speed, turns it around at either
 * end and invalidates. setPaused and setVisibility(boolean) both call startAnimation, which runs
 * only while visible and not paused. paused starts true, so nothing moves until setPaused(false).
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.prisario.videoeditor.utils.DensityUtils;

public class PlayStateView extends View{
    private int lineCount = 4;
    /**
     * Holds four floats per bar (x, top y, x, bottom y), the layout Canvas.drawLines expects.
     */
    private float[] linePoints;
    /**
     * True means that bar's top is moving up.
     */
    private boolean[] lineRising;
    private float speed;
    private final float lineWidth;
    private int color = 0xfff0f0f0;
    private boolean paused = true;
    private boolean visible = true;
    private Paint paint;

    public PlayStateView(Context context, AttributeSet attrs) {
        super(context, attrs);

        lineWidth = DensityUtils.dp2px(context, 3);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(color);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        initLines(w, h);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        canvas.drawLines(linePoints, paint);
    }

    private Runnable animator = new Runnable() {
        @Override
        public void run() {
            // Removing the callback before reposting keeps only one tick queued, and reposting
            // first keeps the loop alive even when lines are not set up yet.
            removeCallbacks(this);
            postDelayed(this, 30);
            if (lineRising == null)
                return;
            for (int i = 0; i < lineCount; i++) {
                if (lineRising[i]) {
                    // Y grows downward, so rising subtracts.
                    linePoints[i * 4 + 1] -= speed;
                    if (linePoints[i * 4 + 1] <= getPaddingTop()) {
                        linePoints[i * 4 + 1] = getPaddingTop();
                        lineRising[i] = false;
                    }
                } else {
                    linePoints[i * 4 + 1] += speed;
                    // Index +3 is the bottom y, so a falling bar shrinks to zero length before it
                    // turns around.
                    if (linePoints[i * 4 + 1] >= linePoints[i * 4 + 3]) {
                        linePoints[i * 4 + 1] = linePoints[i * 4 + 3];
                        lineRising[i] = true;
                    }
                }
            }
            invalidate();
        }
    };

    private void initLines(int w, int h) {
        if (w <= 0 || h <= 0)
            return;
        linePoints = new float[4 * lineCount];
        lineRising = new boolean[lineCount];

        // This is the gap left per bar. For example, w 100, lineWidth 6, four bars and no padding
        // give (100-24)/4 = 19, so the first x is 9.5+3 = 12.5 and each next bar is 25 further
        // right.
        float lineInvalWidth = (w - lineCount * lineWidth - getPaddingLeft() - getPaddingRight()) / lineCount;
        // A full sweep of the usable height takes 12 ticks, about 360 ms.
        speed = (h - getPaddingTop() - getPaddingBottom()) / 12f;

        float x = getPaddingLeft() + lineInvalWidth / 2f + lineWidth / 2f;
        float y = h - getPaddingBottom();
        // Starting heights are staggered and wrap past 1. With four bars they are 0.8, 0.05, 0.3
        // and 0.55, and the directions alternate up, down, up, down.
        float initPercent = 0.8f;
        boolean u = false;
        for (int i = 0; i < lineCount; i++) {
            linePoints[i * 4] = x;
            linePoints[i * 4 + 1] = y - (h - getPaddingTop() - getPaddingBottom()) * initPercent;
            linePoints[i * 4 + 2] = x;
            linePoints[i * 4 + 3] = y;
            x += lineWidth + lineInvalWidth;

            u = !u;
            lineRising[i] = u;
            initPercent += 1f / lineCount;
            if (initPercent > 1) {
                initPercent -= 1;
            }
        }
    }

    private void startAnimation() {
        // Clearing any queued tick first stops two animation chains from running at once.
        removeCallbacks(animator);
        if (visible && !paused) {
            post(animator);
        }
    }

    public void setColor(int color) {
        if (this.color == color)
            return;
        this.color = color;

        paint.setColor(color);
        invalidate();
    }

    public void setNum(int num) {
        if (lineCount == num)
            return;
        // A count equal to the current one returns before this check.
        if (num < 2) {
            throw new IllegalArgumentException("illegal num in PlayStateView!");
        }
        this.lineCount = num;
        initLines(getWidth(), getHeight());
        invalidate();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        startAnimation();
    }

    public void setVisibility(boolean visible) {
        this.visible = visible;
        // This calls the View.setVisibility(int) overload, not this method.
        if (visible)
            setVisibility(VISIBLE);
        else
            setVisibility(GONE);
        startAnimation();
    }
}

/*
 * Draws a two-state switch whose look depends only on the opened flag. setOpened stores the flag
 * and redraws, and isOpened reads it back. The view handles no touches itself.
 */
package com.prisario.videoconvert.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a knob at its right end; the screen toggles it on
 * click and shows the result with setOpened.
 */
public class SwitchView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean opened;

    public SwitchView(Context context) {
        super(context);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public boolean isOpened() {
        return opened;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 48 by 28 dp, but resolveSize lets an exact or smaller size from the parent win.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        // The track is at most twice as wide as it is tall and sits at the right edge. In a 200x40
        // view it spans x 120 to 200.
        float width = Math.min(getWidth(), height * 2);
        float left = getWidth() - width;
        track.set(left, 0, getWidth(), height);
        paint.setColor(opened ? 0xFF4CAF50 : 0xFF9E9E9E);
        canvas.drawRoundRect(track, height / 2, height / 2, paint);
        paint.setColor(Color.WHITE);
        float radius = height / 2 - height / 8;
        // The knob is centred half a height in from the track's right end when opened and from its
        // left end otherwise. Its radius leaves a margin of an eighth of the height.
        float cx = opened ? getWidth() - height / 2 : left + height / 2;
        canvas.drawCircle(cx, height / 2, radius, paint);
    }
}

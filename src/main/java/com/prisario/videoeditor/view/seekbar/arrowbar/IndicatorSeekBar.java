/*
 * Stores the speed in hundredths offset by MIN, so progress 0..375 stands for 25..400 hundredths,
 * or 0.25x to 4x. getVideoSpeedProgress and setVideoSpeedProgress convert between the two. After
 * the platform bar is drawn, onDraw writes the speed at the thumb's x unless hideIndicator has
 * been called; reset shows it again.
 */
package com.prisario.videoeditor.view.seekbar.arrowbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.util.Locale;

/**
 * Picks a clip's playback speed from 0.25x to 4x (the range the speed screen accepts), in steps
 * of 0.01x, with the value shown above the thumb until the indicator is hidden.
 */
public class IndicatorSeekBar extends AppCompatSeekBar {

    private static final int MIN = 25;
    private static final int MAX = 400;

    private boolean indicatorShown = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 375 steps of 0.01x each.
        setMax(MAX - MIN);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public float getVideoSpeedProgress() {
        // Progress 75 gives 100 hundredths, which is 1.00x.
        return (getProgress() + MIN) / 100f;
    }

    public void setVideoSpeedProgress(float speed) {
        // 1.5x gives 150 - 25 = 125; speeds outside the range are held to the bar's ends by the
        // SeekBar.
        setProgress(Math.round(speed * 100) - MIN);
    }

    /** Shows the indicator again, as when the picker opens. */
    public void reset() {
        indicatorShown = true;
        invalidate();
    }

    public void hideIndicator() {
        indicatorShown = false;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int track = getWidth() - getPaddingLeft() - getPaddingRight();
        if (!indicatorShown || track <= 0) {
            return;
        }
        // The thumb's position on the track between the paddings; the max set to 375 in the
        // constructor keeps the divisor above zero.
        float x = getPaddingLeft() + track * getProgress() / (float) getMax();
        String text = String.format(Locale.US, "%.2fX", getVideoSpeedProgress());
        // The baseline is one text size below the top; the speed shows two decimals, as in 1.25X.
        canvas.drawText(text, x, paint.getTextSize(), paint);
    }
}

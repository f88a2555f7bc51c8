/*
 * Offsets the platform bar by minValue so that progress 0 stands for the low end of the range;
 * getCurrentTime and the listener add minValue back. After the platform has drawn the bar, onDraw
 * adds two marks. A thin tick marks expectTime when it lies within the range. The current value in
 * seconds appears above the thumb when centerIndicate is on and the bar is enabled. Setters that
 * change a mark call invalidate so onDraw runs again.
 */
package com.prisario.videoeditor.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.util.Locale;

/**
 * Picks a length in milliseconds between the range's ends (a transition's duration). A tick marks
 * the expected length; with the centre indicator on, the chosen length in seconds is drawn above the
 * thumb.
 */
public class RangeDurationSeekBar extends AppCompatSeekBar {

    public interface OnRangeProgressListener {
        void onStartTrack();

        void onProgressChanged(long value);

        void onStopTrack(long value);
    }

    private int minValue;
    /**
     * -1 lies below any range that starts at 0 or above, so no tick is drawn in such a range until
     * a value is set.
     */
    private int expectTime = -1;
    private boolean centerIndicate;
    private OnRangeProgressListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeDurationSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && listener != null) {
                    listener.onProgressChanged(progress + minValue);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrack();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTrack(seekBar.getProgress() + minValue);
                }
            }
        });
    }

    public void setRange(int min, int max) {
        minValue = min;
        // An inverted range gives max 0, which onDraw treats as nothing to mark.
        setMax(Math.max(0, max - min));
        invalidate();
    }

    public int getCurrentTime() {
        return getProgress() + minValue;
    }

    public void setCurrentTime(int time) {
        // With min 200, 500 ms becomes progress 300; times below min go to 0.
        setProgress(Math.max(0, time - minValue));
    }

    public void setExpectTime(int expectTime) {
        this.expectTime = expectTime;
        invalidate();
    }

    public void setCenterIndicate(boolean centerIndicate) {
        this.centerIndicate = centerIndicate;
        invalidate();
    }

    public void setOnProgressListener(OnRangeProgressListener listener) {
        this.listener = listener;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int track = getWidth() - getPaddingLeft() - getPaddingRight();
        // A max of 0 would divide by zero below, and a view not yet laid out has no track.
        if (getMax() <= 0 || track <= 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        if (expectTime >= minValue && expectTime <= minValue + getMax()) {
            // Position along the track between the paddings. For range 200..2000 on a 900 px
            // track, expectTime 1100 lands 900 * 900 / 1800 = 450 px past the left padding.
            float x = getPaddingLeft() + track * (expectTime - minValue) / (float) getMax();
            // A bar 2 px wide and 16 px tall, centred vertically; the sizes are raw pixels, not
            // scaled by density.
            canvas.drawRect(x - 1, centerY - 8, x + 1, centerY + 8, paint);
        }
        if (centerIndicate && isEnabled()) {
            float x = getPaddingLeft() + track * getProgress() / (float) getMax();
            String text = String.format(Locale.US, "%.1fs", getCurrentTime() / 1000f);
            // The baseline sits one text size below the top, so the label appears in the upper
            // part of the view. 1500 ms shows as 1.5s.
            canvas.drawText(text, x, paint.getTextSize(), paint);
        }
    }
}

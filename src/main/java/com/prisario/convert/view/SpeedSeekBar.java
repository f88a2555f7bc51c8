/*
 * A seek bar that, once switched to speed mode, maps a progress p to a speed of p + 25 percent.
 * setSpeedSeekBar(true) sets that range and its starting point. The extra listener overload wraps
 * the platform callback so listeners receive this bar typed as SpeedSeekBar. Outside speed mode
 * the bar keeps whatever range it was given.
 */
package com.prisario.convert.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The speed screen's slider. In speed mode its progress is the speed in percent less 25, so 0 to
 * 375 stands for 0.25x to 4x and 75 for normal speed.
 */
public class SpeedSeekBar extends AppCompatSeekBar {
    /** The lowest speed, in percent, at progress 0. */
    private static final int MIN_SPEED = 25;
    /**
     * The top speed in percent; with MIN_SPEED it gives the largest progress, 400 - 25 = 375.
     */
    private static final int MAX_SPEED = 400;

    public interface OnSpeedSeekBarChangeListener {
        void onProgressChanged(SpeedSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SpeedSeekBar seekBar);

        void onStopTrackingTouch(SpeedSeekBar seekBar);
    }

    public SpeedSeekBar(Context context) {
        super(context);
    }

    public SpeedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adapts the typed listener to the platform one and passes this bar instead of the SeekBar
     * argument; null clears the listener. The bar holds only one listener, so a later call
     * replaces this one.
     */
    public void setOnSeekBarChangeListener(final OnSpeedSeekBarChangeListener listener) {
        setOnSeekBarChangeListener(listener == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(SpeedSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(SpeedSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(SpeedSeekBar.this);
            }
        });
    }

    /** Speed mode: the 0.25x to 4x range, starting at normal speed. */
    public void setSpeedSeekBar(boolean speed) {
        // False leaves the current range and progress as they are; true sets max 375 and progress
        // 75, the 1x point.
        if (speed) {
            setMax(MAX_SPEED - MIN_SPEED);
            setProgress(100 - MIN_SPEED);
        }
    }

    /**
     * Only the thumb is tinted; the track keeps its own colours.
     */
    public void setThumbOverlayColor(ColorStateList color) {
        setThumbTintList(color);
    }
}

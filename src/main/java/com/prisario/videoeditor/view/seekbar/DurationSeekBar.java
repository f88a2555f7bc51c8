/*
 * Maps a value range onto the platform bar, whose progress always starts at 0. Progress is the
 * value minus minValue, and every value passed in or reported out adds minValue back. The
 * constructor installs the only platform listener, which forwards user moves, tracking start and
 * tracking stop. Call setRange before setting a value, since the offset is read when the value is
 * set.
 */
package com.prisario.videoeditor.view.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Picks a photo's duration in tenths of a second between the range's ends, for example 2..100 for
 * 0.2 s to 10 s. Values in and out are tenths; getCurTime gives seconds.
 */
public class DurationSeekBar extends AppCompatSeekBar {

    public interface OnProgressListener {
        void onStartTracking();

        void onProgress(int progress);

        void onStopTracking(int progress);
    }

    private int minValue;
    private OnProgressListener listener;

    public DurationSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Values set by code are not echoed back to the listener.
                if (fromUser && listener != null) {
                    listener.onProgress(progress + minValue);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTracking();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    // With range 2..100 and the thumb at progress 28, this reports 30, which is 3
                    // s.
                    listener.onStopTracking(seekBar.getProgress() + minValue);
                }
            }
        });
    }

    public void setRange(int min, int max) {
        minValue = min;
        // The bar covers max - min steps, so 2..100 gives 98.
        setMax(max - min);
    }

    public void setCurrentTime(int value) {
        // Values below the minimum are held at progress 0: with min 2, a value of 1 gives 0, which
        // reads back as 2.
        setProgress(Math.max(0, value - minValue));
    }

    public void setProgressValue(int value) {
        setCurrentTime(value);
    }

    public void updateProgress(int value) {
        setCurrentTime(value);
    }

    public float getCurTime() {
        // Progress 28 with min 2 gives 30 tenths, returned as 3.0 seconds.
        return (getProgress() + minValue) / 10f;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        this.listener = listener;
    }
}

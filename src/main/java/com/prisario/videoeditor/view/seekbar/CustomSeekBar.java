/*
 * Wraps the platform seek bar listener so that each callback receives this view typed as a
 * CustomSeekBar, which callers can use without a cast. The adapter is built in
 * setOnSeekBarChangeListener and forwards all three events unchanged.
 */
package com.prisario.videoeditor.view.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/** The text panel's seek bar: its listener is told which bar moved as this type. */
public class CustomSeekBar extends AppCompatSeekBar {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(CustomSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(CustomSeekBar seekBar);

        void onStopTrackingTouch(CustomSeekBar seekBar);
    }

    public CustomSeekBar(Context context) {
        super(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Overloads, rather than overrides, the platform setter, which can still be called with a
     * platform listener. A null listener clears the platform listener, because the wrapper would
     * otherwise call a null target.
     */
    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener listener) {
        if (listener == null) {
            super.setOnSeekBarChangeListener(null);
            return;
        }
        super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The SeekBar argument is this same view; passing CustomSeekBar.this gives the
                // listener the narrower type.
                listener.onProgressChanged(CustomSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(CustomSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(CustomSeekBar.this);
            }
        });
    }
}

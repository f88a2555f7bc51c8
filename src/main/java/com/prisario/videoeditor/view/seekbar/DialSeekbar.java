/*
 * A vertical layout holding a platform SeekBar above a row of equal-width titles. setTitles builds
 * the row and sizes the bar so that each title is one progress step. The bar's only listener is
 * installed in the constructor and forwards to the listener field when one is set: moves and touch
 * start pass straight through, and touch stop becomes onSelected with the final step. A change
 * made through setSelectedIndex reaches onProgressChanged with fromUser false, but never
 * onSelected.
 */
package com.prisario.videoeditor.view.seekbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A stepped choice over named stops (export resolution, frame rate, bit rate): a bar with one step
 * per title and the titles under it. A choice is made when the finger lifts.
 */
public class DialSeekbar extends LinearLayout {

    public interface OnSeekChangeListener {
        void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekbar);

        void onSelected(SeekBar seekbar, int progress);
    }

    private final SeekBar seekBar;
    private final LinearLayout titleRow;
    /**
     * May be null; every forward checks it, so events arriving before setOnSeekBarChangeListener
     * are dropped.
     */
    private OnSeekChangeListener listener;

    public DialSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        seekBar = new SeekBar(context);
        titleRow = new LinearLayout(context);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onProgressChanged(bar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(bar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    // A choice is reported only here, when tracking stops, as the step the thumb
                    // rests on.
                    listener.onSelected(bar, bar.getProgress());
                }
            }
        });
    }

    /** One stop per title, in order; the bar's steps follow the count. */
    public void setTitles(String[] titles) {
        titleRow.removeAllViews();
        for (String title : titles) {
            TextView text = new TextView(getContext());
            text.setText(title);
            text.setTextColor(Color.WHITE);
            text.setGravity(Gravity.CENTER);
            // Width 0 with weight 1 splits the row equally among the titles.
            titleRow.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // Steps run from 0 to n-1, so three titles give max 2. An empty array gives max 0, a
        // single step, rather than a negative max.
        seekBar.setMax(Math.max(0, titles.length - 1));
    }

    public void setSelectedIndex(int index) {
        // The index is a title position; the SeekBar holds values beyond max to its range.
        seekBar.setProgress(index);
    }

    public void setOnSeekBarChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }
}

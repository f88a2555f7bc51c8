/*
 * Passes each new width and height, in pixels, to one registered listener after FrameLayout has
 * handled the size change. The old size is not passed on.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The editing area of a panel: tells its listener each time its size changes, so the panel can
 * fit its picture again.
 */
public class EditFrameLayout extends FrameLayout {
    /**
     * There is only one listener: setting another replaces it, and setting null stops the
     * callbacks.
     */
    private OnViewSizeChangeListener listener;

    public EditFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewSizeChangeListener(OnViewSizeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onViewSizeChanged(w, h);
        }
    }

    public interface OnViewSizeChangeListener {
        void onViewSizeChanged(int w, int h);
    }
}

/*
 * Forwards the framework's visibility callback to a single listener. Only the new visibility value
 * is passed, never which view changed.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A FrameLayout that tells its listener when it is shown or hidden, by itself or with a parent.
 */
public class VisibleFrameLayout extends FrameLayout {

    private VisibilityChangedListener listener;

    public VisibleFrameLayout(@NonNull Context context) {
        super(context);
    }

    public VisibleFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVisibilityChangedListener(VisibilityChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // changedView may be this view or an ancestor, and the listener cannot tell which. The
        // value is changedView's new visibility, not this view's effective one. The null check
        // also covers callbacks that arrive before a listener is set, such as during inflation.
        if (listener != null) {
            listener.onVisibilityChanged(visibility);
        }
    }

    public interface VisibilityChangedListener {
        void onVisibilityChanged(int visibility);
    }
}

/*
 * Lets scrolling of this NestedScrollView be switched off at runtime. While the flag is false,
 * both touch handlers return false before reaching the superclass, so a drag can neither start nor
 * continue a scroll.
 */
package com.prisario.videoeditor.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class ScrollViewCustom extends NestedScrollView {

    /**
     * Starts true, so the view scrolls normally until setScrollingEnabled(false) is called.
     */
    private boolean scrollingEnabled = true;

    public ScrollViewCustom(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewCustom(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollingEnabled && super.onTouchEvent(ev);
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }
}

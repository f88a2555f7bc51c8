/*
 * A vertical ScrollView that does not steal mostly-horizontal drags from its children. It records
 * where the finger went down and, on each move, compares horizontal and vertical travel from that
 * point; every other case goes to the normal ScrollView intercept logic.
 */
package com.prisario.videoeditor.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class VerticalConflictScrollView extends ScrollView {

    private float downX, downY;
    /**
     * System touch slop in pixels; horizontal travel must exceed it before a move counts as
     * horizontal.
     */
    private final int touchSlop;

    public VerticalConflictScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public VerticalConflictScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                downY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE:
                float x = Math.abs(ev.getX() - downX);
                float y = Math.abs(ev.getY() - downY);
                // Example: with slop 8, moving 20 px across and 5 px down returns false and leaves
                // the event to the child, while 20 across and 30 down falls through to ScrollView.
                if (x > touchSlop && x > y) {
                    return false;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}

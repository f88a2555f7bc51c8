/*
 * A RelativeLayout that claims every touch at the intercept step.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The player's surface frame: it takes every touch itself, so a tap anywhere on the video reaches
 * the frame's own click handling instead of the views inside it.
 */
public class InterceptTouchEventRelativeLayout extends RelativeLayout {

    public InterceptTouchEventRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true for every event means children never receive a touch, and the gesture
        // goes to this layout's onTouchEvent.
        return true;
    }
}

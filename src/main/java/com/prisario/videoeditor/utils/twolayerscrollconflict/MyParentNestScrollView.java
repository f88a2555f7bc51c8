/*
 * A ScrollView that passes each dispatched touch event to its own TouchEventHandler before normal
 * dispatch, then asks that handler how to act in onTouchEvent and in hover interception. While the
 * handler reports more than two pointers, touch events are consumed only when its canScroll allows
 * it. Otherwise the standard ScrollView behaviour applies.
 */
package com.prisario.videoeditor.utils.twolayerscrollconflict;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Parent scroll view that shares each touch stream with a TouchEventHandler, which decides when
 * this view may scroll.
 */
public final class MyParentNestScrollView extends ScrollView {

    private final TouchEventHandler touchEventHandler = new TouchEventHandler(true, false, this);

    public MyParentNestScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyParentNestScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The handler sees the event before children or onTouchEvent, so its state is already
        // updated when onTouchEvent asks it below.
        touchEventHandler.handleTouch(ev);
        boolean dispatchTouchEvent = super.dispatchTouchEvent(ev);
        return dispatchTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Above two pointers, canScroll decides. When it allows scrolling, the super call still
        // runs and the event is reported consumed; when it doesn't, false leaves the event
        // unconsumed here.
        if (touchEventHandler.pointerCount() > 2) {
            if (touchEventHandler.canScroll()) {
                super.onTouchEvent(event);
                return true;
            }
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        Boolean handledEventHover = touchEventHandler.interceptHover(event);
        // A null answer means the handler made no decision, so the default hover interception
        // applies.
        return handledEventHover != null ? handledEventHover : super.onInterceptHoverEvent(event);
    }

    /**
     * Returns the same instance this view feeds, so outside code sees state built from this view's
     * events.
     */
    public final TouchEventHandler getTouchEventHandler() {
        return touchEventHandler;
    }
}

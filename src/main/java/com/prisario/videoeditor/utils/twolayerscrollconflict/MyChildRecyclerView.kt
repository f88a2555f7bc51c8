/*
 * Feeds every touch event to a TouchEventHandler before normal RecyclerView dispatch, and lets
 * that handler gate scrolling in onTouchEvent.
 */
package com.prisario.videoeditor.utils.twolayerscrollconflict

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView


class MyChildRecyclerView : RecyclerView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    val touchEventHandler = TouchEventHandler(false, true, this)

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        touchEventHandler.handleTouch(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // When the handler's pointerCount is above two, the list scrolls and consumes the event
        // only if canScroll() allows; otherwise it returns false.
        if (touchEventHandler.pointerCount() > 2) {
            if (touchEventHandler.canScroll()) {
                super.onTouchEvent(ev)
                return true
            }
            return false
        }
        return super.onTouchEvent(ev)
    }
}

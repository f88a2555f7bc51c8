/*
 * Keeps the pointer count of the last event passed to handleTouch. It also answers, from the
 * view's own scroll bounds, whether the view can still scroll on its enabled axes. Feed every
 * event to handleTouch before reading pointerCount.
 */
package com.prisario.videoeditor.utils.twolayerscrollconflict

import android.view.MotionEvent
import android.view.View

/**
 * Follows the touches a view receives: how many pointers are down, and whether the view can still
 * scroll along the axes it handles (horizontal and/or vertical).
 */
class TouchEventHandler(
    private val horizontal: Boolean,
    private val vertical: Boolean,
    private val view: View
) {
    private var pointers = 0

    fun handleTouch(ev: MotionEvent?) {
        if (ev == null) return
        pointers = when (ev.actionMasked) {
            // Up and cancel end the gesture, so the count drops to 0.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> 0
            // The lifted pointer is still counted in this event.
            MotionEvent.ACTION_POINTER_UP -> ev.pointerCount - 1
            else -> ev.pointerCount
        }
    }

    fun pointerCount(): Int = pointers

    /** Hover events are left to the view's own handling (null). */
    fun interceptHover(event: MotionEvent?): Boolean? = null

    /**
     * -1 asks about scrolling toward the start (left or up) and 1 toward the end; either counts,
     * so a list at its top can still scroll down.
     */
    fun canScroll(): Boolean =
        (horizontal && (view.canScrollHorizontally(-1) || view.canScrollHorizontally(1))) ||
            (vertical && (view.canScrollVertically(-1) || view.canScrollVertically(1)))
}

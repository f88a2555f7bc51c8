/*
 * A tab strip that blocks its ancestors from intercepting on touch-down. On the first move of each
 * gesture that changes x, it checks whether the tabs can still scroll in the drag direction. If
 * they cannot, the parent is allowed to take the gesture.
 */
package com.prisario.videoeditor.utils.threelayerscrollconflict

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.prisario.videoeditor.view.ToastDisableTabLayout

class NestScrollTabLayout : ToastDisableTabLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    var startX = 0f
    var dx = 0f
    /**
     * Marks that the current gesture has been decided, and is cleared on ACTION_DOWN.
     */
    var solve = false

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            parent.requestDisallowInterceptTouchEvent(true)
            startX = ev.x
            solve = false
        }
        if (!solve && ev?.action == MotionEvent.ACTION_MOVE && ev.x != startX) {
            dx = ev.x - startX
            // If the tabs cannot scroll in the drag direction, the parent is allowed to intercept and
            // this move is dropped. Its ancestors stay blocked through the lock.
            if (!canScrollHorizontally(if (dx < 0) 1 else if (dx > 0) -1 else 0)) {
                NestScrollLinearLayout.setInterceptLocked(true)
                parent?.requestDisallowInterceptTouchEvent(false)
                NestScrollLinearLayout.setInterceptLocked(false)
                solve = true
                return false
            }
            // The tabs can scroll, so they keep the gesture for the rest of it.
            solve = true
        }
        return super.dispatchTouchEvent(ev)
    }

    companion object
}

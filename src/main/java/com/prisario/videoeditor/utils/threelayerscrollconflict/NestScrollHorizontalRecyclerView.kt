/*
 * A horizontal list that blocks its ancestors from intercepting on touch-down. On the first move
 * of each gesture that changes x, it decides once whether to keep the gesture. It gives the
 * gesture to the parent only when the list is at its start and is dragged right, or at its end and
 * is dragged left. NestScrollLinearLayout's lock keeps higher ancestors blocked when the parent is
 * one.
 */
package com.prisario.videoeditor.utils.threelayerscrollconflict

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class NestScrollHorizontalRecyclerView : RecyclerView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    var startX = 0f
    var dx = 0f
    /**
     * Set once the decision for the current gesture is made, and reset on ACTION_DOWN.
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
            // Only a LinearLayoutManager works here. Any other manager throws ClassCastException.
            val layoutManager = layoutManager as LinearLayoutManager
            adapter?.let {
                // Example: item 0 is fully visible and dx > 0 (finger moving right), so the list
                // cannot scroll back any further.
                if (!(layoutManager.findFirstCompletelyVisibleItemPosition() == 0 && dx > 0)) {
                    val findLastCompletelyVisibleItemPosition =
                        layoutManager.findLastCompletelyVisibleItemPosition()
                    if (!(findLastCompletelyVisibleItemPosition == it.itemCount - 1 && dx < 0)) {
                        solve = true
                        return super.dispatchTouchEvent(ev)
                    }
                }
                NestScrollLinearLayout.setInterceptLocked(true)
                parent?.requestDisallowInterceptTouchEvent(false)
                NestScrollLinearLayout.setInterceptLocked(false)
                solve = true
                // Returning false drops this move, and the parent may intercept the events that
                // follow.
                return false
            }
            // With no adapter the list keeps the gesture.
            solve = true
        }
        return super.dispatchTouchEvent(ev)
    }

    companion object
}

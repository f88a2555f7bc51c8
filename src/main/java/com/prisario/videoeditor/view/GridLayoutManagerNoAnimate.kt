/*
 * A GridLayoutManager with predictive animations off and one callback, fired after each completed
 * layout and whenever scrolling settles to idle.
 */
package com.prisario.videoeditor.view

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The media grid's layout manager: no predictive item animations (the grid's data is swapped
 * whole), and a callback each time the list comes to rest after a layout or a scroll.
 */
class GridLayoutManagerNoAnimate(context: Context?, spanCount: Int) : GridLayoutManager(context, spanCount) {

    var scrollIdleCallback: (() -> Unit)? = null

    /**
     * Returning false makes RecyclerView skip the pre-layout pass it uses to animate items in and
     * out.
     */
    override fun supportsPredictiveItemAnimations(): Boolean = false

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        // Runs after every layout, including ones no scroll caused, so a layout that follows a
        // settled scroll fires the callback a second time.
        scrollIdleCallback?.invoke()
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            scrollIdleCallback?.invoke()
        }
    }

    /** Told when a layout pass has finished (the listener SmoothScrollLayoutManager holds). */
    fun interface LayoutCompletedListener {
        fun onLayoutCompleted()
    }
}

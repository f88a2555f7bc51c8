/*
 * Gates the three ways AppBarLayout.Behavior can move the bar on one live check of the list's
 * adapter count, made at the start of each drag or scroll.
 */
package com.prisario.videoeditor.utils

import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout

/**
 * Lets the app bar above a list collapse only while the list has rows: with an empty list
 * neither a drag on the bar nor a scroll of the list moves it.
 */
class AppBarLayoutNoEmptyScrollBehavior(
    appBarLayout: AppBarLayout,
    private val recyclerView: RecyclerView
) : AppBarLayout.Behavior() {

    init {
        // The drag callback covers drags that start on the bar itself rather than on the list.
        setDragCallback(object : DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean = hasRows()
        })
    }

    /**
     * A list with no adapter counts as empty.
     */
    private fun hasRows(): Boolean = (recyclerView.adapter?.itemCount ?: 0) > 0

    /**
     * Checked as each nested scroll starts, so rows added later take effect from the next scroll
     * gesture.
     */
    override fun onStartNestedScroll(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        directTargetChild: View,
        target: View,
        nestedScrollAxes: Int,
        type: Int
    ): Boolean = hasRows() &&
        super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type)

    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        ev: MotionEvent
    ): Boolean = hasRows() && super.onInterceptTouchEvent(parent, child, ev)
}

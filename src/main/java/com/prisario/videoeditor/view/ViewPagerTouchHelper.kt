/*
 * Touch helper for a view group nested inside a ViewPager2; its two public methods mirror a view
 * group's onInterceptTouchEvent and onTouchEvent. Each call walks up the tree to the nearest
 * ViewPager2 ancestor and measures the drag from the stored down point. Through
 * requestDisallowInterceptTouchEvent on the direct parent, it keeps the gesture for the first
 * child while that child can still scroll in the drag direction. Both methods return null when
 * they make no decision and true when they hand the gesture to the pager. downX and downY are
 * shared between them.
 */
package com.prisario.videoeditor.view

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup

import androidx.viewpager2.widget.ViewPager2

import kotlin.math.abs
import kotlin.math.sign

class ViewPagerTouchHelper(private val viewGroup: ViewGroup) {
    private var downX = 0f
    private var downY = 0f
    /**
     * Minimum weighted horizontal drag, in pixels, before the pager may take over. With the 0.5
     * weight on the pager axis, this means a raw drag of 200px.
     */
    private val threshold = 100
    private var touchSlop = ViewConfiguration.get(viewGroup.context).scaledTouchSlop

    private fun canScroll(orientation: Int, delta: Float): Boolean {
        // A positive delta (finger moving right or down) maps to direction -1, which asks whether
        // the child can still scroll back toward its start.
        val direction = -sign(delta).toInt()
        return when (orientation) {
            // Only the first child is checked; with no children nothing counts as scrollable.
            ViewPager2.ORIENTATION_HORIZONTAL -> firstChild()?.canScrollHorizontally(direction) ?: false
            ViewPager2.ORIENTATION_VERTICAL -> firstChild()?.canScrollVertically(direction) ?: false
            else -> {
                // Any orientation other than the two ViewPager2 constants throws.
                throw IllegalArgumentException()
            }
        }
    }

    private fun firstChild(): View? {
        return if (viewGroup.childCount > 0) {
            viewGroup.getChildAt(0)
        } else null
    }

    private fun findViewPager(): ViewPager2? {
        var view: ViewPager2? = null
        // The search starts at the direct parent, so the helper's own view group is never matched.
        // The result is null if no ancestor is a ViewPager2.
        var parent: View? = viewGroup.parent as? View
        while (parent != null) {
            if (parent is ViewPager2) {
                view = parent
                break
            } else {
                parent = parent.parent as? View
            }
        }
        return view
    }

    fun onInterceptTouchEvent(event: MotionEvent): Boolean? {
        val viewPager = findViewPager()
        if (viewPager != null) {
            val orientation = viewPager.orientation
            // If the child cannot scroll either way along the pager axis, the helper stays out of
            // the gesture and returns null.
            if (!canScroll(orientation, -1.0f) && !canScroll(orientation, 1.0f)) {
                return null
            }
            // Action 0 is ACTION_DOWN and 2 is ACTION_MOVE. On down the parent is blocked until a
            // later move decides.
            if (event.action == 0) {
                downX = event.x
                downY = event.y
                viewGroup.parent.requestDisallowInterceptTouchEvent(true)
            } else if (event.action == 2) {
                val currentX = event.x
                val currentY = event.y
                val dx = currentX - downX
                val dy = currentY - downY
                val isHorizontal = (orientation == ViewPager2.ORIENTATION_HORIZONTAL)
                // Motion along the pager axis counts half, so it must be twice as large to pass
                // the slop or to beat the cross-axis motion.
                val multipleX = if ((isHorizontal)) 0.5f else 1.0f
                val multipleY = if ((isHorizontal)) 1.0f else 0.5f
                if (abs(dx) * multipleX > touchSlop.toFloat() || abs(dy) * multipleY > touchSlop.toFloat()) {
                    // The release path runs only for a horizontal pager, a mostly horizontal drag
                    // and a weighted horizontal distance of at least threshold. Example: dx=250
                    // and dy=40 weigh 125 against 40, and 125 >= 100, so the child's ability to
                    // scroll that way is checked next.
                    if (isHorizontal != abs(dy) * multipleY > abs(dx) * multipleX && abs(dx) * multipleX >= threshold.toFloat() && isHorizontal) {
                        val scroll = canScroll(orientation, if (isHorizontal) dx else dy)
                        // The child is at its edge for this direction, so the parent may intercept
                        // and true is returned.
                        if (!scroll) {
                            viewGroup.parent.requestDisallowInterceptTouchEvent(false)
                            return true
                        }
                        viewGroup.parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        // Vertical pagers, cross-axis drags and drags below threshold keep the
                        // parent blocked.
                        viewGroup.parent.requestDisallowInterceptTouchEvent(true)
                    }
                }
            }
        }
        return null
    }

    /**
     * Same logic as onInterceptTouchEvent, except that it does not step aside when the child
     * cannot scroll in either direction.
     */
    fun onTouchEvent(event: MotionEvent): Boolean? {
        val viewPager = findViewPager()
        if (viewPager != null) {
            val orientation = viewPager.orientation
            if (event.action == 0) {
                downX = event.x
                downY = event.y
                viewGroup.parent.requestDisallowInterceptTouchEvent(true)
            } else if (event.action == 2) {
                val currentX = event.x
                val currentY = event.y
                val dx = currentX - downX
                val dy = currentY - downY
                val isHorizontal = (orientation == ViewPager2.ORIENTATION_HORIZONTAL)
                val multipleX = if (isHorizontal) 0.5f else 1.0f
                val multipleY = if (isHorizontal) 1.0f else 0.5f
                if (abs(dx) * multipleX > touchSlop.toFloat() || abs(dy) * multipleY > touchSlop.toFloat()) {
                    if (isHorizontal != abs(dy) * multipleY > abs(dx) * multipleX && abs(dx) * multipleX >= threshold.toFloat() && isHorizontal) {
                        val scroll = canScroll(orientation, if (isHorizontal) dx else dy)
                        if (!scroll) {
                            viewGroup.parent.requestDisallowInterceptTouchEvent(false)
                            return true
                        }
                        viewGroup.parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        viewGroup.parent.requestDisallowInterceptTouchEvent(true)
                    }
                }
            }
        }
        return null
    }
}

/*
 * Lets a scrollable view nested inside a ViewPager2 page keep drags that run along the pager's
 * axis instead of the pager taking them. onInterceptTouchEvent hands every event to
 * handleTouchEvent and never intercepts by itself. On ACTION_DOWN it scans this host's subtree for
 * scrolling containers, keeps those under the finger, and blocks ancestor interception if any of
 * them can scroll along the pager's axis. On each ACTION_MOVE past the slop it decides again from
 * the drag direction, using the position and touched set saved at ACTION_DOWN.
 */
package com.prisario.photoeditor.view.viewpager

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

class NestedScrollableHost(context: Context, set: AttributeSet?) :
    FrameLayout(context, set) {

    /**
     * Minimum movement in pixels before a move counts as a drag; it is compared against the
     * weighted distances on ACTION_MOVE.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Scrollable descendants under the finger at the last ACTION_DOWN; when it is empty, later
     * moves are ignored.
     */
    private var scrollChildSet = HashSet<View>()

    private fun canScrollInOrientation(view: View, orientation: Int, dir: Float): Boolean {
        // The sign is flipped because content scrolls opposite to the finger: dragging right (dir
        // = +20) asks canScrollHorizontally(-1), whether there is content toward the start.
        val direction = -kotlin.math.sign(dir).toInt()
        return when (orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> view.canScrollHorizontally(direction)
            ViewPager2.ORIENTATION_VERTICAL -> view.canScrollVertically(direction)
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Recurses depth-first into every ViewGroup, matched ones included, so scrollers nested inside
     * a RecyclerView or pager are collected too.
     */
    private fun collectScrollChildren(set: HashSet<View>, group: ViewGroup) {
        val count = group.childCount
        if (count > 0) {
            for (i in 0 until count) {
                // recyclerview 下面 childView 也有可能滑动
                val child = group.getChildAt(i)
                if (child is RecyclerView || child is ViewPager2 || child is ViewPager || child is ScrollView
                    || child is HorizontalScrollView || child is NestedScrollView
                ) {
                    set.add(child)
                }
                if (child is ViewGroup) {
                    collectScrollChildren(set, child)
                }
            }
        }
    }

    private var initialX = 0f
    private var initialY = 0f
    private fun handleTouchEvent(event: MotionEvent) {
        // With no ancestor ViewPager2 there is nothing to compete with, so the event is left
        // alone.
        val parentVP = parentViewPager ?: return // 父 ViewPager
        val orientation = parentVP.orientation ?: return

        // Save the initial touch position
        if (event.action == MotionEvent.ACTION_DOWN) {
            initialX = event.x
            initialY = event.y
            // The subtree is scanned again on every down, so children added since the last gesture
            // are seen.
            scrollChildSet.clear()
            for (childView in scrollChild) {
                if (isPointInView(childView, event.x, event.y)) {
                    scrollChildSet.add(childView)
                }
            }
            scrollChildSet.forEach {
                // Both directions are tested, so the pager is blocked up front even when the child
                // sits at one edge; the move branch releases it if the drag heads toward that
                // edge.
                if (canScrollInOrientation(it, orientation, -1F)
                    || canScrollInOrientation(it, orientation, 1F)
                ) {
                    // A touched child can be scrolled
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }

        } else if (event.action == MotionEvent.ACTION_MOVE) {
            if (scrollChildSet.size == 0) return
            // Get the difference between the current X and Y values and the values that were saved in the initial event
            val dx = event.x - initialX
            val dy = event.y - initialY

            var requestDisallow = false
            val isVPHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL
            // Distance across the pager's axis is weighted three times. For a horizontal pager
            // with slop 8, dx = 30 and dy = 12 give 9.9 and 12: both pass the slop, and 12 > 9.9,
            // so the drag counts as vertical and the pager may intercept.
            val scaleX = if (isVPHorizontal) 0.33F else 1F
            val scaleY = if (isVPHorizontal) 1F else 0.33F
            val dxScaleX = abs(dx) * scaleX
            val dyScaleY = abs(dy) * scaleY

            // Once the move passes the touch slop, decide whether the parent may intercept
            if (dxScaleX > touchSlop || dyScaleY > touchSlop) {

                // Gesture runs along the ViewPager's axis
                if (isVPHorizontal != (dyScaleY > dxScaleX)) {
                    scrollChildSet.forEach {
                        if (canScrollInOrientation(it, orientation, if (isVPHorizontal) dx else dy)) {
                            requestDisallow = true
                        }
                    }
                }
                // This is sent on every move past the slop, so interception is allowed again once
                // no touched child can follow the drag.
                parent.requestDisallowInterceptTouchEvent(requestDisallow)
            }
        }
    }

    private fun isPointInView(childView: View, dx: Float, dy: Float): Boolean {
        // The child may sit in an intermediate layout, so its bounds are taken in this host's
        // coordinates, as the touch is.
        val bounds = Rect()
        childView.getDrawingRect(bounds)
        // getDrawingRect is in the child's own scrolled coordinates; the offset maps it into this
        // host's, to match event.x and event.y. The child must be a descendant, which holds for
        // views gathered from this subtree.
        offsetDescendantRectToMyCoords(childView, bounds)
        return dy >= bounds.top && dy <= bounds.bottom && dx >= bounds.left && dx <= bounds.right
    }

    // Get the first parent that is [ViewPager2]
    private val parentViewPager: ViewPager2?
        get() {
            // Climbs the ancestors until it finds a ViewPager2 or reaches the root, where the
            // result is null.
            var v: View? = parent as? View
            while (v != null && v !is ViewPager2) {
                v = v.parent as? View
            }
            return v as? ViewPager2
        }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleTouchEvent(e)
        // Events are only observed here; the default decision is returned, so children still
        // receive the gesture.
        return super.onInterceptTouchEvent(e)
    }

    private val scrollChild: HashSet<View>
        get() {
            val set = HashSet<View>()
            // A new set is built on each read, walking the whole subtree.
            collectScrollChildren(set, this)
            return set
        }
}

/*
 * Container for a scrollable child inside a ViewPager2 that decides, per gesture, whether the
 * pager may take it. Each intercept pass runs updateParentIntercept, which finds the nearest
 * ViewPager2 ancestor. It then checks the first child's scroll range on the pager's axis and calls
 * requestDisallowInterceptTouchEvent on the direct parent. This layout does no intercepting of its
 * own beyond LinearLayout's default.
 */
package com.prisario.videoeditor.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.sign

class RecyclerViewScrollHelper(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    private var touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    private var startX: Float = 0f
    private var startY: Float = 0f

    /**
     * 子view是否可以在orientation方向上朝direction滑动
     *
     * @param orientation 父view的滑动方向
     * @param direction 滑动的方向
     */
    private fun canChildScroll(orientation: Int, direction: Float): Boolean {
        // A finger moving right (positive delta) reveals content on the left, so the sign is
        // flipped: direction 40 checks canScrollHorizontally(-1).
        val dr = -sign(direction).toInt()
        when (orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> return getChild()?.canScrollHorizontally(dr) ?: false

            ViewPager2.ORIENTATION_VERTICAL -> return getChild()?.canScrollVertically(dr) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    private fun updateParentIntercept(ev: MotionEvent) {
        val viewPager = getParentViewPager() ?: return
        val orientation = viewPager.orientation
        // A child with no scroll range on the pager's axis leaves interception untouched.
        if (canChildScroll(orientation, -1f) || canChildScroll(orientation, 1f)) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    startX = ev.x
                    startY = ev.y
                    //通知父View暂时不要拦截这次事件
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = ev.x - startX
                    val dy = ev.y - startY
                    val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

                    // 沿ViewPager方向的位移按一半计算
                    val scaleDx = abs(dx) * (if (isVpHorizontal) .5f else 1f)
                    val scaleDy = abs(dy) * (if (isVpHorizontal) 1f else .5f)
                    // Example, horizontal pager with slop 16: dx 40 and dy 30 give 20 and 30, so
                    // the move counts as perpendicular and the parents may take it.
                    if (scaleDx > touchSlop || scaleDy > touchSlop) {
                        if (isVpHorizontal == (scaleDy > scaleDx)) {
                            // Gesture is perpendicular, allow all parents to intercept
                            parent.requestDisallowInterceptTouchEvent(false)
                        } else {
                            // Gesture is accepted
                            if (canChildScroll(orientation, if (isVpHorizontal) dx else dy)) {
                                parent.requestDisallowInterceptTouchEvent(true)
                            } else {
                                parent.requestDisallowInterceptTouchEvent(false)
                            }
                        }
                    }
                }
                else -> {}
            }
        }
    }

    private fun getChild(): View? {
        return if (this.childCount > 0) {
            getChildAt(0)
        } else {
            null
        }
    }

    private fun getParentViewPager() : ViewPager2? {
        var v = parent
        // Climbs View parents only; reaching the view root without a ViewPager2 yields null.
        while (v is View && v !is ViewPager2) {
            v = v.parent
        }
        return if (v is ViewPager2) { v } else null
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Runs before super, so the parent's decision is updated for this same event.
        updateParentIntercept(ev)
        return super.onInterceptTouchEvent(ev)
    }
}

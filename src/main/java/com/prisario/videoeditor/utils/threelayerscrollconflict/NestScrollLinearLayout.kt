/*
 * Wraps a pager child (ViewPager2, otherwise treated as a ViewPager) at the index read from a
 * styleable attribute. It takes a horizontal drag from the pager when the pager is on its first
 * page and dragged right, or on its last page and dragged left. The child views in this package
 * wrap requestDisallowInterceptTouchEvent(false) in setInterceptLocked(true/false). This lets the
 * layout drop its own interception block while its ancestors stay blocked. The lock is one flag
 * shared by all instances.
 */
package com.prisario.videoeditor.utils.threelayerscrollconflict

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import media.moviestudio.video.maker.R
class NestScrollLinearLayout @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    var startX = 0f
    var dx = 0f
    var child: View? = null

    lateinit var viewPager: ViewPager
    lateinit var viewPager2: ViewPager2

    /**
     * Falls back to 0 when the context is null or the attribute is absent.
     */
    val targetIndex: Int =
        context?.obtainStyledAttributes(
            attrs,
            R.styleable.styleableAttrs162
        )?.run {
            getInt(0, 0)
        } ?: 0

    companion object {
        private var interceptLocked = false
        fun setInterceptLocked(locked: Boolean) {
            interceptLocked = locked
        }
    }

    /**
     * Reused by isTouchInside on every call instead of being allocated per touch event.
     */
    val location = IntArray(2)
    /**
     * Compares raw screen coordinates against the view's on-screen position and measured size,
     * edges included.
     */
    private fun isTouchInside(view: View?, x: Float, y: Float): Boolean {
        if (view == null) {
            return false
        }
        view.getLocationOnScreen(location)
        val left = location[0].toFloat()
        val top = location[1].toFloat()
        val right = view.measuredWidth + left
        val bottom = view.measuredHeight + top
        return y in top..bottom && x in left..right
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            // startX is in this layout's own coordinates, as is the ev.x used for dx in
            // onInterceptTouchEvent.
            startX = ev.x
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val intercept = super.onInterceptTouchEvent(ev)
        if (ev == null) {
            return intercept
        }
        // Only touches over the pager child get the page-edge handling. Every other touch uses the
        // default result.
        if (isTouchInside(getChildAt(targetIndex), ev.rawX, ev.rawY)) {
            // While the touch is over the pager, any default decision to intercept is overridden
            // and the pager keeps the gesture.
            if (intercept) {
                return false
            }
            dx = ev.x - startX
            child = getChildAt(targetIndex)
            val child = child
            if (child is ViewPager2) {
                // Example: page 0 with dx > 0 means the pager cannot page back, so this layout
                // intercepts. The adapter must be set when dx < 0, or the !! throws.
                if ((dx > 0 && child.currentItem == 0)
                    || (dx < 0 && child.currentItem == child.adapter!!.itemCount - 1)
                ) {
                    interceptLocked = true
                    // With the lock set, a NestScrollLinearLayout parent clears its own block but
                    // re-blocks its ancestors.
                    parent?.requestDisallowInterceptTouchEvent(false)
                    interceptLocked = false
                    return true
                }
                return false
            } else {
                // Any child that is not a ViewPager2 must be a ViewPager, or the cast throws.
                viewPager = child as ViewPager
                if ((dx > 0 && viewPager.currentItem == 0)
                    || (dx < 0 && viewPager.currentItem == viewPager.adapter!!.count - 1)
                ) {
                    interceptLocked = true
                    parent?.requestDisallowInterceptTouchEvent(false)
                    interceptLocked = false
                    return true
                }
                return false
            }
        }
        return intercept
    }

    /**
     * When locked, the false still passes up the chain, and then true is sent to the parent again.
     * The result is that only this layout's own block stays cleared.
     */
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
        if (interceptLocked) {
            parent.requestDisallowInterceptTouchEvent(true)
        }
    }
}

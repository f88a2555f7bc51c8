/*
 * Lets a horizontal swipe that starts on a ViewPager or ViewPager2 child pass to the enclosing
 * layout once the pager is at its first or last page. dispatchTouchEvent records the down X.
 * onInterceptTouchEvent compares later X values with it. At a pager edge it takes the gesture and
 * frees its own parent to intercept. A flag shared by every instance makes a parent of this same
 * class pass a disallow further up.
 */
package com.prisario.videoeditor.utils.threelayerscrollconflict

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.welmerix.common.view.translucent.TranslucentBarLinearLayout
import media.moviestudio.video.maker.R
class TranslucentBarNestScrollLinearLayout @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet?, defStyleAttr: Int = 0
) : TranslucentBarLinearLayout(context, attrs, defStyleAttr) {
    var startX = 0f
    var dx = 0f
    var child: View? = null
    lateinit var viewPager: ViewPager
    lateinit var viewPager2: ViewPager2
    val targetIndex: Int
    /**
     * Reused buffer for getLocationOnScreen, so hit tests allocate nothing per event.
     */
    val location = IntArray(2)

    init {
        val a = context?.obtainStyledAttributes(attrs, R.styleable.nestScrollLinearLayout)
        // Index of the child that holds the pager, read from the first attribute of the styleable.
        // It falls back to 0 when the context or the value is absent.
        targetIndex = a?.getInt(0, 0) ?: 0
    }

    /**
     * Compares screen coordinates (rawX/rawY) with getLocationOnScreen plus the measured size,
     * edges included. A missing child at that index gives false.
     */
    private fun isPointInside(view: View?, x: Float, y: Float): Boolean {
        if (view == null) return false
        view.getLocationOnScreen(location)
        val left = location[0].toFloat()
        val top = location[1].toFloat()
        val right = left + view.measuredWidth
        val bottom = top + view.measuredHeight

        return (x in left..right) && (y in top..bottom)
    }

    companion object {
        private var isRequest = false
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            // Recorded before super dispatch so onInterceptTouchEvent sees this down's X on later
            // moves; both use local coordinates.
            startX = ev.x
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        var itc = super.onInterceptTouchEvent(ev)
        if (ev == null) return itc
        if (!isPointInside(getChildAt(targetIndex), ev.rawX, ev.rawY)) return itc
        // When the base layout already intercepts, this layout reports false.
        if (itc) return false
        dx = ev.x - startX
        child = getChildAt(targetIndex)
        child?.let { c ->
            if (c is ViewPager2) {
                c.let {
                    // dx > 0 means the finger moved right, so at item 0 the gesture is taken.
                    // Example: with 3 items, currentItem 2 and dx = -30, the last-page branch
                    // takes it. The adapter must be set, or !! throws.
                    if (dx > 0 && it.currentItem == 0) {
                        itc = true
                    } else if (dx < 0 && it.currentItem == it.adapter!!.itemCount - 1) {
                        itc = true
                    }

                    if (itc) {
                        // The flag is set only for the span of this call, so the parent's override
                        // can tell this request apart from others.
                        isRequest = true
                        parent?.requestDisallowInterceptTouchEvent(false)
                        isRequest = false
                    }
                }
            } else {
                // Any target that is not a ViewPager2 must be a ViewPager, or the cast throws.
                viewPager = c as ViewPager
                viewPager.let {
                    if (dx > 0 && it.currentItem == 0) {
                        itc = true
                    } else if (dx < 0 && it.currentItem == it.adapter!!.count - 1) {
                        itc = true
                    }
                    if (itc) {
                        isRequest = true
                        parent?.requestDisallowInterceptTouchEvent(false)
                        isRequest = false
                    }
                }
            }
        }
        return itc
    }

    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
        if (isRequest) {
            // Runs in the parent when it is this class too. super already passed the request up
            // unchanged, and this later call disallows interception for every ancestor above it.
            parent.requestDisallowInterceptTouchEvent(true)
        }
    }
}

/*
 * A ViewPager whose swiping can be turned off at runtime; both touch hooks defer to the standard
 * pager only while scrollable is true.
 */
package com.prisario.videoeditor.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

open class NoScrollViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    // When false, touch events are consumed without paging
    var scrollable: Boolean = true
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Returning false lets child views keep the gesture rather than starting a drag.
        return if (scrollable) super.onInterceptTouchEvent(ev) else false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (scrollable) super.onTouchEvent(ev) else false
    }
}

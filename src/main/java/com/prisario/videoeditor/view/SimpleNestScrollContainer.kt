/*
 * Frame layout that lets a ViewPagerTouchHelper decide interception, using FrameLayout's default
 * when the helper returns null.
 */
package com.prisario.videoeditor.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class SimpleNestScrollContainer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val nestScrollProxy = ViewPagerTouchHelper(this)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return nestScrollProxy.onInterceptTouchEvent(ev) ?: super.onInterceptTouchEvent(ev)
    }
}

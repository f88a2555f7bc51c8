/*
 * Frame layout whose interception is decided by the helper's onTouchEvent result, using
 * FrameLayout's default when it returns null.
 */
package com.prisario.videoeditor.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class SimpleNestScrollContainer2(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val nestScrollProxy = ViewPagerTouchHelper(this)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return nestScrollProxy.onTouchEvent(ev) ?: super.onInterceptTouchEvent(ev)
    }
}

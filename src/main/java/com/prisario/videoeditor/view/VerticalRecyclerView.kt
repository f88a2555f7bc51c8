/*
 * RecyclerView that decides once per gesture whether its parent may intercept touches. It blocks
 * the parent on touch down. From the second move on, at the first move with any offset, it keeps
 * the parent blocked for mostly vertical drags and releases it for mostly horizontal ones.
 */
package com.prisario.videoeditor.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs

class VerticalRecyclerView : RecyclerView {
    private var downX = 0f
    private var downY = 0f
    private var moveCount = 0
    /**
     * Set once the direction is decided, so later moves in the same gesture are ignored; reset on
     * each ACTION_DOWN.
     */
    private var disallowed = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                disallowed = false
                moveCount = 0
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> if (!disallowed) {
                ++moveCount
                val dx = abs(event.x - downX)
                val dy = abs(event.y - downY)
                // The first move is always skipped, and so is any move still at the down point.
                // The direction comes from the total offset since ACTION_DOWN.
                if ((dy == dx && dx == 0f) || moveCount <= 1) {
                    //如果是没有移动或者移动的方向没有确定，那么跳过
                } else {
                    // A tie with nonzero offset (dy == dx) goes to the parent.
                    if (dy > dx) {
                        //由子VIEW处理触摸事件
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        //由父VIEW处理触摸事件
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                    disallowed = true
                }
            }
        }
        // The intercept decision itself is left to RecyclerView; only the parent's permission is
        // changed.
        return super.onInterceptTouchEvent(event)
    }
}

/*
 * Row of dots that shows the current page of a ViewPager2. The caller sets the dot count and
 * registers callBack on the pager. Each page selection then stores the position and repaints the
 * row, with the current dot in the selected color and the rest in the unselected color. The view's
 * size comes only from radius, spacing and count and is forced exactly, whatever limits the parent
 * gives.
 */
package com.prisario.videoeditor.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager2.widget.ViewPager2

import media.moviestudio.video.maker.R

/**
 * ViewPager2 Dots Indicator
 */
class ViewPager2CircleIndicator : View {
    /**
     * Starts at 1, so a single dot shows before setCircleCount is called.
     */
    private var circleCount = 1

    @ColorInt
    private var selectedColor: Int = ResourcesCompat.getColor(context.resources, R.color.colorAccent, null)

    @ColorInt
    private var unselectedColor: Int = ResourcesCompat.getColor(context.resources, R.color.white_alpha_70, null)

    private val paint = Paint()

    /**
     * Index of the dot drawn in the selected color; if it lies outside 0 until circleCount, no dot
     * is highlighted.
     */
    private var currentPage: Int = 0

    /**
     * Nothing in this class registers this callback; the caller must pass it to the ViewPager2 for
     * page changes to show.
     */
    val callBack = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            currentPage = position
            invalidate()
        }
    }

    private var radius = 0f
    private var spacing = 0f

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The paint starts unselected, and onDraw switches it only for the current dot.
        paint.color = unselectedColor
        currentPage = 0
        radius = context.resources.getDimension(R.dimen.dp_2)
        spacing = context.resources.getDimension(R.dimen.dp_6)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        paint.color = unselectedColor
        currentPage = 0
        radius = context.resources.getDimension(R.dimen.dp_2)
        spacing = context.resources.getDimension(R.dimen.dp_6)
    }

    fun setCircleCount(count: Int) {
        circleCount = count
        // A layout request is needed because onMeasure derives the width from the count.
        requestLayout()
    }

    override fun onDraw(canvas: Canvas) {
        // Dots run left to right, centred radius from the top, and each step moves one diameter
        // plus the spacing. With radius 4px and spacing 12px the centres are at 4, 24, 44 and so
        // on.
        var cx = radius
        val cy = radius

        for (i in 0 until circleCount) {
            // The shared paint is switched for the current dot and restored straight after, so
            // every other dot stays unselected.
            if (i == currentPage) {
                paint.color = selectedColor
            }

            canvas.drawCircle(cx, cy, radius, paint)

            if (i == currentPage) {
                paint.color = unselectedColor
            }

            cx += radius * 2 + spacing
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width covers every diameter and the gaps between dots, plus 1px for truncation. For
        // example, 3 dots with radius 4 and spacing 12 give 24 + 24 + 1 = 49.
        val width = (radius * 2 * circleCount + spacing * (circleCount - 1)).toInt() + 1
        val mw = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)

        val height = (radius * 2).toInt() + 1
        val mh = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)

        setMeasuredDimension(mw, mh)
    }
}

/*
 * Measures an image view as a square whose side is its default measured width, reduced to the
 * height limit when that limit is smaller.
 */
package com.prisario.videoeditor.view.ImageView

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class SquareImg : AppCompatImageView {
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // Example: with a measured width of 500 and height AT_MOST or EXACTLY 300, the result is
        // 300x300. With height 600, or with height UNSPECIFIED, it is 500x500.
        if (mode == MeasureSpec.AT_MOST && measuredWidth > heightSize) {
            setMeasuredDimension(heightSize, heightSize)
        } else if (mode == MeasureSpec.EXACTLY && heightSize < measuredWidth) {
            setMeasuredDimension(heightSize, heightSize)
        } else {
            setMeasuredDimension(measuredWidth, measuredWidth)
        }
    }
}

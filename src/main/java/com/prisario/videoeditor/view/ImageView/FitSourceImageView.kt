/*
 * Sizes an image view so its box has the drawable's aspect ratio and stays inside whatever the
 * parent allows. With no drawable, or with no limit on either side, the superclass measurement
 * stands. When both sides are bounded, the tighter side decides; when only one is bounded, the
 * other side follows from it.
 */
package com.prisario.videoeditor.view.ImageView

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.imageview.ShapeableImageView

class FitSourceImageView : ShapeableImageView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val drawable = drawable
        // Mode 0 is MeasureSpec.UNSPECIFIED, so this case is neither width nor height constrained.
        if (drawable == null || widthMode == 0 && heightMode == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val scaleRatio = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) {
            // When width is bounded but height is unspecified, height is derived from width alone.
            if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.EXACTLY) {
                // Example: a 16:9 drawable (ratio 1.78) in a 900x900 box is wider than the box, so
                // it measures 900x506; a 9:16 drawable (0.5625) gives 506x900.
                if (scaleRatio > widthSize.toFloat() / heightSize) setMeasuredDimension(widthSize, (1.0f * widthSize / scaleRatio).toInt()) else setMeasuredDimension((1.0f * heightSize * scaleRatio).toInt(),
                        heightSize)
            } else setMeasuredDimension(widthSize, (1.0f * widthSize / scaleRatio).toInt())
        } else {
            // Width is unspecified here and height is bounded, so width follows from height.
            setMeasuredDimension((1.0f * heightSize * scaleRatio).toInt(), heightSize)
        }
    }
}

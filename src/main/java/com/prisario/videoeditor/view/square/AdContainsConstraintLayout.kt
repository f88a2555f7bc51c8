/*
 * Measures the layout with an optional size strategy, read from XML attributes or set through
 * setSquare, and makes sure the child with id ft_media gets at least 120dp of height. The first
 * pass turns the strategy's computed specs into a measured size. If ft_media comes out shorter
 * than that, a second pass grows the whole layout's height by the shortfall. With no strategy,
 * measurement is plain ConstraintLayout.
 */
package com.prisario.videoeditor.view.square

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import media.moviestudio.video.maker.R
import com.prisario.videoeditor.utils.DensityUtils
import com.welmerix.common.view.square.SquareStrategyFactory

// 保持 ft_media 广告视图的高度不小于 _120dp（默认 120dp），不足时增加整体高度。
class AdContainsConstraintLayout(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet) {

    private var square: SquareStrategyFactory.SizeStrategy? = SquareStrategyFactory.fromAttributes(context, attributeSet)

    var _120dp = DensityUtils.dp2px(context, 120.0f)

    fun setSquare(square: SquareStrategyFactory.SizeStrategy?) {
        this.square = square
        // Remeasure so the new strategy, or its removal, takes effect.
        requestLayout()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Density can change with configuration, so the pixel threshold is recomputed.
        _120dp = DensityUtils.dp2px(context, 120.0f)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        square?.let {
            setMeasuredDimension(
                    getDefaultSize(0, widthMeasureSpec),
                    getDefaultSize(0, heightMeasureSpec)
            )
            // The two returned values are passed to super.onMeasure as width and height measure
            // specs.
            val size = it.computeSize(measuredWidth, measuredHeight)
            super.onMeasure(size[0], size[1])
            val measuredHeigh = measuredHeight
            // A missing ft_media counts as height 0, so the layout then grows by the full 120dp.
            val ftHeight = findViewById<View>(R.id.ft_media)?.measuredHeight ?: 0
            if (ftHeight < _120dp) {
                // For example, at 360px per 120dp, a 600px layout whose ft_media measured 300px is
                // remeasured at exactly 660px.
                size[1] = View.MeasureSpec.makeMeasureSpec(measuredHeigh + _120dp - ftHeight, View.MeasureSpec.EXACTLY)
                super.onMeasure(size[0], size[1])
            }
        } ?: super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

}

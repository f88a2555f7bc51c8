/*
 * Passes a kind and a ratio from code to SquareStrategyFactory.createStrategy and returns its
 * strategy as is; @JvmStatic lets Java callers write SquareLayoutUtils.create directly.
 */
package com.prisario.videoeditor.view.square

import com.welmerix.common.view.square.SquareStrategyFactory

/**
 * Size strategies for the square layouts set from code (setSquare), the same kinds the layouts
 * read from their attributes: type 0 keeps the width and makes the height width * ratio, type 1
 * keeps the height and makes the width height * ratio.
 */
object SquareLayoutUtils {
    @JvmStatic
    fun create(type: Int, ratio: Float): SquareStrategyFactory.SizeStrategy =
        SquareStrategyFactory.createStrategy(type, ratio)
}

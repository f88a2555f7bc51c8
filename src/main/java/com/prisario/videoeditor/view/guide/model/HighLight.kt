/*
 * Pairs a target view with a cut-out shape and optional options, and works out where the target
 * sits inside a given layer.
 */
package com.prisario.videoeditor.view.guide.model

import android.graphics.RectF
import android.view.View

/**
 * A view the guide leaves uncovered, in the given shape, with its tip and click options.
 */
class HighLight(val target: View, val shape: Shape, val options: HighLightOptions?) {

    enum class Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    /** The target's bounds in the coordinates of the given layer. */
    fun rectIn(layer: View): RectF {
        val targetLocation = IntArray(2)
        val layerLocation = IntArray(2)
        target.getLocationInWindow(targetLocation)
        layer.getLocationInWindow(layerLocation)
        // Both locations are window coordinates, so their difference is the offset in the layer:
        // target at (100, 300), layer at (0, 80), size 200×50 give RectF(100, 220, 300, 270).
        val left = (targetLocation[0] - layerLocation[0]).toFloat()
        val top = (targetLocation[1] - layerLocation[1]).toFloat()
        return RectF(left, top, left + target.width, top + target.height)
    }
}

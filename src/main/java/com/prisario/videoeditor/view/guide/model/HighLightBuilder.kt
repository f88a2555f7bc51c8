/*
 * Holds one guide page's settings through chained setters that each return the builder; create()
 * is the only way to get one, and GuideLayout reads the fields when drawing and handling taps.
 */
package com.prisario.videoeditor.view.guide.model

import android.graphics.Color
import android.view.View

/**
 * One page of a guide: the dimmed layer's colour, the views it leaves uncovered and whether a tap
 * anywhere dismisses it.
 */
class HighLightBuilder private constructor() {
    /**
     * Kept in the order target() was called; that order decides draw order and which highlight a
     * tap matches first.
     */
    val highLights = ArrayList<HighLight>()
    var backgroundColor = Color.parseColor("#B3000000")
        private set
    var cancelable = false
        private set
    /** Corner radius (px) of a ROUND_RECTANGLE cut-out. */
    var radius = 16
        private set
    /** A tap anywhere on the layer, not only on a highlight, runs the first highlight's click. */
    var overlayClickable = false
        private set

    /**
     * options may be null, which gives a cut-out with no tip and no click.
     */
    fun target(view: View, shape: HighLight.Shape, options: HighLightOptions?): HighLightBuilder {
        highLights.add(HighLight(view, shape, options))
        return this
    }

    fun setBackgroundColor(color: Int): HighLightBuilder {
        backgroundColor = color
        return this
    }

    fun setCancelable(cancelable: Boolean): HighLightBuilder {
        this.cancelable = cancelable
        return this
    }

    fun setRadius(radius: Int): HighLightBuilder {
        this.radius = radius
        return this
    }

    fun setOverlayClickable(clickable: Boolean): HighLightBuilder {
        overlayClickable = clickable
        return this
    }

    companion object {
        @JvmStatic
        fun create() = HighLightBuilder()
    }
}

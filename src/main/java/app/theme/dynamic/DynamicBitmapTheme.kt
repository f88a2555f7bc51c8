/*
 * Defines a looping theme clip that reports three frames and draws through background and animated
 * filters. The constructor installs a BackgroundFilter. loadMipmaps passes setFilters a list with
 * a new BackgroundFilter that is sized to the clip and textured from the first mipmap. For a
 * non-null clip, initFilters assigns filters a new list holding one AnimatedFilter that is fed the
 * clip's first dynamic mipmap set. prepareAnimation runs the base step, then animates the first
 * entry of filters from the bottom.
 */
package app.theme.dynamic

import android.graphics.Bitmap
import app.theme.ThemeClip
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.opengl.filter.AnimatedFilter
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION

class  DynamicBitmapTheme : ThemeClip() {
    /**
     * Holds three identical triples, matching the frame count of 3 returned by getFrameCount.
     */
    private val dimensions: Array<Triple<Int, Int, Int>> = arrayOf<Triple<Int, Int, Int>>(
        Triple(width2, height2, depth2),
        Triple(width2, height2, depth2),
        Triple(width2, height2, depth2)
    )
    private val mipmapDimensions: Array<Array<Triple<Int, Int, Int>>> = arrayOf()
    private val widgetActions: List<Array<ThemeAction>> = emptyList()
    private val mipmapActions: List<Array<Array<ThemeAction>>> = emptyList()

    override fun isLooping(): Boolean = true
    override fun needsMipmaps(): Boolean = true

    override fun getFrameCount(): Int = 3

    override fun getMipmapDimensions(): Array<Array<Triple<Int, Int, Int>>> {
        return mipmapDimensions
    }
    override fun getDimensions(): Array<Triple<Int, Int, Int>> {
        return dimensions
    }

    override fun getWidgetActions(): List<Array<ThemeAction>> {
        // Returns a new empty list rather than the widgetActions field, which is also empty.
        return emptyList()
    }

    override fun getMipmapActions(): List<Array<Array<ThemeAction>>> {
        return mipmapActions
    }

    override fun onWidgetDraw(filterIndex: Int, timeMs: Int, baseAction: ActionLayer, frameIndex: Int, filmstripIndex: Int) {
        // No per-widget drawing
    }

    init {
        setFilter(BackgroundFilter())
    }

    override fun loadMipmaps(mipmaps: MutableList<Bitmap?>) {
        val bgFilter = BackgroundFilter()
        // The filter is created before it is resized and textured; mipmaps must hold at least one
        // entry, since index 0 is read.
        bgFilter.create()
        bgFilter.onSizeChanged(width, height)
        bgFilter.initTexture(mipmaps.get(0))
        setFilters(listOf<BackgroundFilter>(bgFilter))
    }

    override fun initFilters(clip: MediaItem?, index: Int) {
        clip?.let {
            // Just initialize with first filter
            val filters: MutableList<AnimatedFilter> = ArrayList<AnimatedFilter>()
            this.filters = filters
            val dynamicFilter = AnimatedFilter()
            // Set mipmaps when creating the filter
            dynamicFilter.setMipmaps(it.getDynamicMitmaps()[0] as List<Bitmap>?)
            filters.add(dynamicFilter)
        }
    }

    override fun prepareAnimation(clip: Int, widgetIndex: Int, state: Int) {
        super.prepareAnimation(clip, widgetIndex, state)
        val filters = this.filters

        // Nothing is animated when filters is null; get(0) expects an entry, which initFilters
        // adds for a non-null clip.
        filters?.let {
            // Animate the first filter from the bottom
            val filter = it.get(0)
            filter?.animate(widgetIndex, state,
                ORIENTATION.BOTTOM, 0f, 2f)
        }
    }
}

/*
 * Supplies a three-frame looping theme that draws one full-screen background texture.
 * setWidgetMipmaps turns the first given bitmap into a BackgroundFilter stored in filters, while
 * every action, grid and mipmap-dimension list the class reports is empty. All three widget
 * dimension entries are the same triple, built from width2, height2 and getSize() when the object
 * is constructed.
 */
package theme.widget

import android.graphics.Bitmap
import app.theme.ThemeClip
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction

class WidgetTheme : ThemeClip() {


    private val widgetTimeGrid: Array<Array<Triple<Int, Int, Int>>> = emptyArray()
    private val widgetTimes: Array<Triple<Int, Int, Int>> = arrayOf(
        Triple(width2, height2, getSize()),
        Triple(width2, height2, getSize()),
        Triple(width2, height2, getSize()),
    )


    /**
     * Agrees with the three entries in widgetTimes.
     */
    override val frameCount: Int get() = 3

    private val frameSets: List<Array<ThemeAction?>> = listOf()

    private val frameSetGrids: List<Array<Array<ThemeAction?>?>?> = listOf()

    override fun getWidgetActions(): List<Array<ThemeAction?>> = emptyList()


    override fun getMipmapActions(): List<Array<Array<ThemeAction?>?>?> = frameSetGrids

    override fun getDimensions(): Array<Triple<Int, Int, Int>> {
        return widgetTimes
    }

    override fun getMipmapDimensions(): Array<Array<Triple<Int, Int, Int>>>? {
        return widgetTimeGrid
    }

    override fun onWidgetDraw(
        i: Int,
        i2: Int,
        widget: ActionLayer,
        width: Int,
        height: Int
    ) {
    }

    /**
     * Destroys and drops any previous filter first; for an empty list it then stops with filters
     * left null.
     */
    override fun setWidgetMipmaps(widgetMipmaps: List<Bitmap>) {
        filters?.let {
            // Only index 0 is destroyed, matching the single filter this method ever stores; an
            // existing but empty list would fail here.
            it[0]?.onDestroy()
            it.clear()
        }

        filters = null
        if (ListUtils.isEmpty(widgetMipmaps)) {
            return
        }
        val backgroundFilters = arrayOfNulls<BackgroundFilter>(1).apply {
            val backgroundFilter = BackgroundFilter()
            this[0] = backgroundFilter
            backgroundFilter.create()
            backgroundFilter.onSizeChanged(width, height)
            backgroundFilter.initTexture(widgetMipmaps[0])
            // Re-applies the cube scaling on every size change; the new size is passed along but
            // not used.
            backgroundFilter.setOnSizeChangedListener { i: Int, i2: Int ->
                adjustCubeScaling(
                    backgroundFilter,
                    i,
                    i2
                )
            }
        }
        filters = backgroundFilters.filterNotNull().toMutableList()
    }

    private fun adjustCubeScaling(
        backgroundFilter: BackgroundFilter,
        i: Int,
        i2: Int
    ) {
        // Four fixed x,y corners covering the whole -1 to 1 range, the same whatever size is
        // reported.
        backgroundFilter.adjustScalingByCube(
            floatArrayOf(
                -1.0f, 1.0f,
                -1.0f, -1.0f,
                1.0f, 1.0f,
                1.0f, -1.0f,
            )
        )
    }

    override val isLooping: Boolean
        get() = true

    override fun needsMipmaps(): Boolean {
        return true
    }
}

/*
 * Looping theme clip that reports Integer.MAX_VALUE frames and only drives the inherited matrix
 * filters, with no mipmaps, actions or layout of its own. Each draw passes the position to every
 * matrix filter. Release calls onDestroy on each filter and then clears the list, so later draws
 * have nothing to render.
 */
package theme.filters

import android.graphics.Bitmap
import app.theme.ThemeClip
import com.prisario.mediasdk.module.entity.TimeRange
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction

class DestroyingFilterTheme : ThemeClip() {

    /**
     * Three identical dimension entries read from the inherited width, height and size at
     * construction time.
     */
    private val sizes = arrayOf(
        Triple(width, height, size),
        Triple(width, height, size),
        Triple(width, height, size)
    )

    override fun layoutFilters(tag: Int, viewWidth: Int, viewHeight: Int) { }

    override fun getDimensions(): Array<Triple<Int, Int, Int>> = sizes

    override fun getFrameCount(): Int = Integer.MAX_VALUE

    override fun isLooping(): Boolean = true

    override fun onProgress(position: Int) {

    }

    override fun loadMipmaps(mimaps: List<Bitmap>) {

    }

    override fun drawFilters(position: Int) {
        matrixFilters.forEach { it.drawFrame(position) }
    }

    override fun getMipmapDimensions(): Array<Array<Triple<Int, Int, Int>>> = arrayOf()
    override fun getMipmapActions(): List<Array<Array<ThemeAction?>>> = listOf()
    /**
     * One range from zero to Long.MAX_VALUE, leaving the clip unbounded in time.
     */
    override fun getTimeRanges(): List<TimeRange> = listOf(TimeRange(0L, Long.MAX_VALUE))
    override fun getWidgetActions(): MutableList<Array<ThemeAction?>> = mutableListOf()
    override fun onWidgetDraw(position: Int, frame: Int, widget: ActionLayer, width: Int, height: Int) { }

    override fun release() {
        matrixFilters.forEach { it.onDestroy() }
        matrixFilters.clear()
    }
}

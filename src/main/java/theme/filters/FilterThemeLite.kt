/*
 * Looping theme clip reporting Integer.MAX_VALUE frames that only forwards each draw position to
 * the inherited matrix filters and defines no mipmaps, actions or layout. It has no release
 * override, so cleanup of those filters is left to ThemeClip.
 */
package theme.filters

import com.prisario.mediasdk.module.entity.TimeRange
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction
import android.graphics.Bitmap
import app.theme.ThemeClip

class FilterThemeLite : ThemeClip() {
    /**
     * Holds three identical triples read from the inherited width, height and size while this
     * object is being built.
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
    override fun getTimeRanges(): List<TimeRange> = listOf(TimeRange(0L, Long.MAX_VALUE))
    override fun getWidgetActions(): MutableList<Array<ThemeAction?>> = mutableListOf()
    override fun onWidgetDraw(position: Int, frame: Int, widget: ActionLayer, width: Int, height: Int) { }
}

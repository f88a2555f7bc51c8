/*
 * Open, looping three-frame theme clip that only drives the inherited matrix filters, with no
 * mipmaps, actions or layout of its own. Drawing and release both reach the filter list through
 * safe calls, so a null list makes them do nothing. Otherwise release destroys each filter and
 * then clears the list.
 */
package theme.filters

import android.graphics.Bitmap
import app.theme.ThemeClip
import com.prisario.mediasdk.module.entity.TimeRange
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction

open class NullSafeFilterTheme : ThemeClip() {

    /**
     * Three equal triples from the inherited width, height and size, read once during
     * construction.
     */
    private val sizes = arrayOf(
        Triple(width, height, size),
        Triple(width, height, size),
        Triple(width, height, size)
    )

    override fun drawFilters(position: Int) {
        matrixFilters?.forEach { it.drawFrame(position) }
    }

    override fun layoutFilters(tag: Int, viewWidth: Int, viewHeight: Int) { }

    override fun getDimensions(): Array<Triple<Int, Int, Int>> = sizes

    override fun getFrameCount(): Int = 3

    override fun isLooping(): Boolean = true

    override fun onProgress(position: Int) {

    }

    override fun loadMipmaps(mimaps: List<Bitmap>) {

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
        matrixFilters?.forEach { it.onDestroy() }
        matrixFilters?.clear()
    }
}

/*
 * Theme clip that draws only its attached filters, with three frames sharing one size triple,
 * empty action and mipmap tables, and one time range from zero to Long.MAX_VALUE covering the
 * whole timeline.
 */
package app.theme

import android.graphics.Bitmap
import com.prisario.mediasdk.module.entity.TimeRange
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction

open class SimpleThemeRenderer : ThemeClip() {
    /**
     * All three frames share one width, height and size triple read from the parent's getters.
     */
    private val durationTriples = Array(3) { Triple(getWidth(), getHeight(), getSize()) }
    private var visible = false

    override fun getFrameCount(): Int = 3

    override fun onPrepare(value1: Int, value2: Int, value3: Int) {}

    override fun getWidthHeightSize(): Array<Triple<Int, Int, Int>> {
        return durationTriples
    }

    override fun isLooping(): Boolean = true

    override fun draw(progress: Int) {
        // visible starts false and nothing here changes it, so nothing is drawn unless a subclass
        // overrides isEnabled.
        if (isEnabled()) super.draw(progress)
    }

    open fun isEnabled() = visible
    override fun getActionMatrix() = listOf<Array<Array<ThemeAction>>>()

    override fun getDurationMatrix() = Array<Array<Triple<Int, Int, Int>>>(0) { arrayOf() }

    override fun loadMipmaps(mipmaps: MutableList<Bitmap>) {}

    override fun getActionLists(): List<Array<ThemeAction>> = ArrayList()

    override fun getTimeRanges() = listOf(TimeRange(0L, Long.MAX_VALUE))

    override fun onWidgetDraw(progress: Int, timestamp: Int, widget: ActionLayer, left: Int, top: Int) {}
    override fun drawFrameAt(progress: Int) {
        getFilters()?.forEach {
            it.drawFrame(progress)
        }
    }

    override fun destroy() {
        getFilters()?.forEach {
            it.onDestroy()
        }
        // Clearing after destroying leaves no destroyed filter for a later drawFrameAt to draw.
        getFilters()?.clear()
    }
}

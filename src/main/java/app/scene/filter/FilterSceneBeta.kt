/*
 * Defines a looping three-frame filter clip that renders by passing each draw index to every
 * filter in its inherited filterList, and release destroys each filter and then clears the list.
 * Layout, widget drawing and mipmap loading are empty, and no widget or mipmap actions are
 * declared.
 */
package app.scene.filter

import android.graphics.Bitmap
import app.theme.ThemeClip
import com.prisario.mediasdk.module.entity.TimeRange
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction

class FilterSceneBeta : ThemeClip() {
    override fun getFrameCount() = 3

    override fun onDrawFrame(drawIndex: Int) {
        filterList.forEach {
            it.drawFrame(drawIndex)
        }
    }

    override fun onLayout(changed: Int, left: Int, top: Int) {

    }

    override fun onWidgetDraw(
        widgetIndex: Int,
        animateIndex: Int,
        widget: ActionLayer,
        width: Int,
        height: Int
    ) {

    }

    override fun getWidgetActions(): List<Array<ThemeAction>> = ArrayList()

    override fun getMipmapActions(): List<Array<Array<ThemeAction>>> = emptyList()

    /**
     * Evaluated once during construction, so later reads of width2, height2 and size do not change
     * what getDimensions returns; there is one triple per frame.
     */
    private val stepTriples= arrayOf(Triple(width2, height2, size), Triple(width2, height2, size), Triple(width2, height2, size))
    override fun getDimensions(): Array<Triple<Int, Int, Int>> = stepTriples

    override fun getMipmapDimensions(): Array<Array<Triple<Int, Int, Int>>> = emptyArray()

    override fun loadMipmaps(mimaps: MutableList<Bitmap>) {

    }

    override fun isLooping(): Boolean = true

    override fun getTimeRanges(): List<TimeRange> = listOf(TimeRange(0, Long.MAX_VALUE))

    override fun release() {
        filterList?.forEach {
            it.onDestroy()
        }
        filterList.clear()
    }
}

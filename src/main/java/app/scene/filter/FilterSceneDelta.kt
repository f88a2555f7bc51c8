/*
 * Defines a looping three-frame filter clip whose only drawing is forwarding the draw index to
 * each filter in its inherited filterList. release destroys those filters and then clears the
 * list. Layout, widget drawing and mipmap loading are empty, and no widget or mipmap actions are
 * declared.
 */
package app.scene.filter

import android.graphics.Bitmap
import app.theme.ThemeClip
import com.prisario.mediasdk.module.entity.TimeRange
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction

class FilterSceneDelta: ThemeClip() {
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
     * Filled once at construction, so getDimensions returns the width2, height2 and size values
     * from that moment; there is one identical triple per frame.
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

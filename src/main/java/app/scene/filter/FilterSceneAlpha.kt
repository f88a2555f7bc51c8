/*
 * Defines a looping three-frame filter clip that draws only through its inherited filterList: each
 * frame passes the draw index to every filter, and release destroys each filter and then empties
 * the list. Tick, layout, widget drawing and mipmap loading do nothing, and the clip declares no
 * widget or mipmap actions.
 */
package app.scene.filter

import android.graphics.Bitmap
import app.theme.ThemeClip
import com.prisario.mediasdk.module.entity.TimeRange
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction

class FilterSceneAlpha : ThemeClip() {
    override fun getFrameCount() = 3

    override fun onDrawFrame(drawIndex: Int) {
        filterList?.forEach {
            it.drawFrame(drawIndex)
        }
    }

    override fun onTick(drawIndex: Int) {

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
     * Built once when the instance is constructed, so getDimensions keeps returning the values
     * width2, height2 and size had then; there is one identical triple per frame.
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

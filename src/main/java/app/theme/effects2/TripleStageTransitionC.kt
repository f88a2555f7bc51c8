/*
 * Declares a looping three-frame clip with no mipmaps, widget actions or own drawing, whose only
 * work is passing draw and release calls on to filterList.
 */
package app.theme.effects2

import android.graphics.Bitmap
import app.theme.ThemeClip
import com.prisario.mediasdk.module.entity.TimeRange
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction

open class TripleStageTransitionC : ThemeClip() {
    /**
     * All three entries hold the same triple, read once from the inherited width2, height2 and
     * size when the object is built.
     */
    private val transitionTriples = Array(3) { Triple(width2, height2, size) }

    override fun loadMipmaps(mimaps: MutableList<Bitmap>) {
    }

    override fun onProgress(progress: Int) {
    }

    override fun onPrepare(width: Int, height: Int, duration: Int) {
    }

    override fun onWidgetDraw(drawX: Int, drawY: Int, widget: ActionLayer, width: Int, height: Int) {
    }

    override fun getFrameCount(): Int = 3

    override fun getMipmapDimensions(): Array<Array<Triple<Int, Int, Int>>> = emptyArray()

    override fun isLooping(): Boolean = true

    override fun getDimensions(): Array<Triple<Int, Int, Int>> = transitionTriples

    override fun getMipmapActions(): MutableList<Array<ThemeAction>> = mutableListOf()

    /**
     * One range from zero to Long.MAX_VALUE, so the clip covers any time.
     */
    override fun getTimeRanges(): List<TimeRange> = listOf(
        TimeRange(0L, Long.MAX_VALUE)
    )

    override fun getWidgetActions(): List<Array<Array<ThemeAction>>> = emptyList()

    override fun drawFilters(progress: Int) {
        // Every filter gets the same progress; a null list draws nothing.
        filterList?.forEach { it.drawFrame(progress) }
    }

    override fun release() {
        // Destroys each filter before clearing, so no destroyed filter stays listed.
        filterList?.forEach { it.onDestroy() }
        filterList?.clear()
    }
}

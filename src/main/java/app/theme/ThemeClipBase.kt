/*
 * ThemeClip that always loops, has no widget or mipmap data, and draws layers only when getEnabled
 * is true, which it never is unless a subclass overrides it. Per frame, it draws its matrix
 * filters with the frame index.
 */
package app.theme

import android.graphics.Bitmap
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer
import com.prisario.mediasdk.module.opengl.theme.action.WidgetAction

abstract class ThemeClipBase : ThemeClip() {

    private var enabled = false
    /**
     * Three copies of the fixed width, height and size triple. Because onAtlasDraw indexes this
     * array by frameIndex, getFrameCount() must not exceed 3.
     */
    private val dimensions = Array(3) {
        Triple(getWidth(), getHeight(), getSize())
    }

    override fun isLooping(): Boolean {
        return true
    }

    override fun getWidthHeightSize(): Array<Triple<Int, Int, Int>> {
        return dimensions
    }

    override fun getWidgetActions(): List<Array<WidgetAction>> {
        return ArrayList()
    }

    override fun onReadMipmaps(mimaps: List<Bitmap>) {
    }

    override fun getMipmapWidthHeightSize(): Array<Array<Triple<Int, Int, Int>>?>? {
        return arrayOf()
    }

    override fun getMipmapActions(): List<Array<Array<WidgetAction>>> {
        return emptyList()
    }

    override fun onFilterDraw(index: Int) {
        val filters = matrixFilters ?: return
        for (backgroundFilter in filters) {
            backgroundFilter.drawFrame(index)
        }
    }

    override fun onConfigure(i: Int, i1: Int, i2: Int) {
    }

    open fun getEnabled(): Boolean {
        return enabled
    }

    /**
     * When getEnabled is false, the layer is skipped entirely.
     */
    override fun drawLayer(index: Int) {
        if (getEnabled()) super.drawLayer(index)
    }

    override fun onWidgetDraw(index: Int, position: Int, widget: ActionLayer, width: Int, height: Int) {
    }

    /**
     * Destroys each matrix filter and empties the list but keeps the list object.
     */
    override fun destroyTagObjects() {
        val filters = matrixFilters
        if (filters != null) {
            for (backgroundFilter in filters) {
                backgroundFilter.onDestroy()
            }
        }
        filters?.clear()
    }

}

/*
 * Supplies a background action set that covers the whole timeline. When the surface changes, it
 * loads a PAG overlay picked by aspect ratio into the first matrix filter and sizes it.
 */
package app.dalvodex

import ads2.AppConfig
import app.theme.ActionRegistry
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.entity.TimeRange
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter
import com.prisario.mediasdk.module.opengl.filter.PagDrawer
import com.prisario.mediasdk.module.opengl.theme.action.EmptyBlurAction
import org.libpag.PAGFile

class RatioTelsaLio:ActionRegistry.ActionClassProvider(){
    /**
     * A single range from 0 to Long.MAX_VALUE, so the actions apply at every time.
     */
    override fun getTimeRanges(): List<TimeRange?>? {
        return listOf(
            TimeRange(0, Long.MAX_VALUE)
        )
    }

    override fun getActionClasses(): MutableList<Class<out BackgroundFilter?>?>? {
        return BlurClasses
    }

    override fun onSurfaceChanged(width: Int, height: Int, maxWidth: Int, maxHeight: Int, realWidth: Int, realHeight: Int) {
        // The base handling runs first. The PAG file is set only when the first matrix filter is a
        // PagDrawer, and 1:1 or any unlisted ratio falls back to 11.pag.
        super.onSurfaceChanged(width, height, maxWidth, maxHeight, realWidth, realHeight)
        (matrixFilters?.get(0) as? PagDrawer)?.apply {
            // Pick the PAG overlay matching the current aspect ratio
            setPagFile(PAGFile.Load(AppConfig.basePath+ when (RatioType.getNotNoneRatioType()) {
                RatioType._9_16 -> "/916.pag"
                RatioType._16_9 -> "/169.pag"
                RatioType._3_4 -> "/34.pag"
                RatioType._4_3 -> "/43.pag"
                else -> "/11.pag"
            }))
            // Sized to the maximum dimensions rather than to width and height.
            onSizeChanged(maxWidth, maxHeight)
        }

    }
    companion object{
        /**
         * One list shared by every instance and returned as is by getActionClasses.
         */
        private val BlurClasses: MutableList<Class<out BackgroundFilter?>?> = arrayListOf(
            EmptyBlurAction::class.java
        )
    }

}

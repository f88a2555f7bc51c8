/*
 * Supplies an overlay with three preload slots; each slot pairs the PAG_CARTON11 transition filter
 * with one bitmap decoded from the configured resource directory, chosen by slot index.
 */
package app.transition.food

import android.graphics.Bitmap
import ads2.AppConfig
import app.pag.theme.BaseOverlay
import com.prisario.mediasdk.common.utils.BitmapLoader
import com.prisario.mediasdk.module.opengl.transition.TransitionFactory
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter
import com.prisario.mediasdk.module.opengl.transition.TransitionType

class FoodFilterSource : BaseOverlay() {
    private val filterCount = 3

    override fun getPreloadCount(): Int = filterCount

    /**
     * The index is unused, so every slot gets whatever TransitionFactory returns for PAG_CARTON11.
     */
    override fun createTransitionFilter(index: Int): TransitionFilter {
        return TransitionFactory.initFilters(TransitionType.PAG_CARTON11)
    }

    /**
     * Indices 0 to 2 map to food1 to food3, matching filterCount; any other index yields an empty
     * list.
     */
    override fun get916Bitmaps(index: Int): List<Bitmap> {
        return when (index) {
            0 -> arrayOf(BitmapLoader.decodeFile(AppConfig.resourceDir + "/food1")).asList()
            1 -> arrayOf(BitmapLoader.decodeFile(AppConfig.resourceDir + "/food2")).asList()
            2 -> arrayOf(BitmapLoader.decodeFile(AppConfig.resourceDir + "/food3")).asList()
            
            else -> emptyList()
        }
    }
}

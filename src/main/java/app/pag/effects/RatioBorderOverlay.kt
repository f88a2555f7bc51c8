/*
 * Provides a single border bitmap, picked by the configured ratio, as its only frame, and uses one
 * transition type for every position.
 */
package app.pag.effects

import android.graphics.Bitmap
import app.config.AppConfig
import app.overlay.BaseOverlay
import app.theme.MipmapProvider
import com.prisario.mediasdk.common.utils.BitmapLoader
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.transition.TransitionFactory
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter
import com.prisario.mediasdk.module.opengl.transition.TransitionType

/***
 *  按画面比例加载边框图片
 *  Loads the border image for the current ratio
 ***/
class RatioBorderOverlay : BaseOverlay(), MipmapProvider {

    override fun getFrameCountForRatio(): Int = 1

    override val mipmaps: MutableList<Bitmap> get() {
        // Portrait 3:4 and 9:16 share one border file and landscape 4:3 and 16:9 share another;
        // any other ratio falls back to the square file.
        val name = when (AppConfig.ratioType) {
            RatioType._3_4, RatioType._9_16 -> "/border_9_16"
            RatioType._4_3, RatioType._16_9 -> "/border_16_9"
            else -> "/border_1_1"
        }
        return mutableListOf(BitmapLoader.load("${AppConfig.resourceDir}$name"))
    }

    /**
     * Empties the given list first, so after the call it holds just the one freshly loaded border.
     */
    override fun setMipmaps(list: MutableList<Bitmap?>) {
        list.clear()
        list.addAll(mipmaps)
    }

    override fun getTransition(position: Int): TransitionFilter {
        return TransitionFactory.create(TransitionType.PAG_BOOM5)
    }
}

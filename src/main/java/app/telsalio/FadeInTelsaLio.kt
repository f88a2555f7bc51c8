/*
 * Provides a fade-in transition overlay. Each clip index gets a display duration from a 39-step
 * cycle, the overlay's single PAG file is chosen by AppConfig.ratioType, and the filter always
 * comes from TransitionFactory with FADE_IN. pagFiles and replaceFiles both call loadThemePag, so
 * each call reloads the file from AppConfig.themePath.
 */
package app.telsalio

import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.transition.TransitionFactory
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter
import com.prisario.mediasdk.module.opengl.transition.TransitionType
import java.util.Arrays
import overlay.BaseOverlay
import org.libpag.PAGFile
import config.AppConfig

class FadeInTelsaLio : BaseOverlay() {
    override fun frameDuration(index: Int): Long {

        // Cycle position 0 gets 2050, 38 gets 1712 and the rest get 1333; e.g. index 77 gives 77 %
        // 39 = 38, so 1712.
        when (index % 39) {
            0 -> {
                return 2050L
            }

            38 -> {
                return 1712L
            }

            else -> return 1333L

        }
    }

    override fun pagFiles(): List<PAGFile> {
        return Arrays.asList(loadThemePag())
    }

    override fun replaceFiles(theme: MutableList<PAGFile>?) {
        theme?.clear()

        // When theme is null the ?. call skips its argument too, so no file is loaded.
        theme?.add(loadThemePag())
    }

    override fun createFilter(index: Int): TransitionFilter {
        return TransitionFactory.create(TransitionType.FADE_IN)
    }

    // 按画面比例选择对应的PAG资源
    fun loadThemePag(): PAGFile {
        var name = "/11"
        when (AppConfig.ratioType) {
            RatioType._16_9 -> {
                name = "/169"
            }

            RatioType._4_3 -> {
                name = "/43"
            }

            RatioType._9_16 -> {
                name = "/916"
            }

            RatioType._3_4 -> {
                name = "/34"
            }

            else -> {}
        }

        val pagFile =
            PAGFile.Load(AppConfig.themePath + name)
        return pagFile
    }
}

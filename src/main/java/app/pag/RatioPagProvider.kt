/*
 * Loads one PAG file from the theme directory, chosen by the configured aspect ratio. Frame
 * durations repeat every 17 frames. Transitions are taken from the current media theme's
 * transition list, cycling through its first four entries.
 */
package app.pag

import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.opengl.transition.TransitionFactory
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter
import config.AppConfig
import org.libpag.PAGFile
import overlay.BaseOverlay

class RatioPagProvider : BaseOverlay() {

    override fun createPagFiles(): List<PAGFile> {
        val base = AppConfig.themePath
        // Any ratio not listed, such as 1:1, falls back to "/11.pag", so the returned list always
        // holds exactly one file.
        val name = when (AppConfig.ratioType) {
            RatioType._16_9 -> "/169.pag"
            RatioType._4_3  -> "/43.pag"
            RatioType._3_4  -> "/34.pag"
            RatioType._9_16 -> "/916.pag"
            else            -> "/11.pag"
        }
        return listOf(PAGFile.Load("$base$name"))
    }

    override fun refreshPagFiles(files: MutableList<PAGFile?>?) {
        // The list is refilled in place, so a holder of the same list sees the new load; a null
        // list is left as is.
        files?.clear()
        files?.addAll(createPagFiles())
    }

    /** 多 PAG 的时间分配：按 index 取每段时长 */
    override fun frameDuration(frame: Int): Long =
        when (frame % 17) {
            // Example: frames 0 and 17 get 2000, frames 16 and 33 get 2700, and every other frame
            // gets 1800.
            0    -> 2000L
            16   -> 2700L
            else -> 1800L
        }

    /** 覆盖 BaseOverlay 的过渡：按 index 选择过渡类型 */
    override fun createTransition(index: Int): TransitionFilter {
        val mediaTheme = ThemeEnum.currentMediaTheme()

        val list = mediaTheme.getTransitionTypes()!!
        // The !! above throws if the theme has no list. index % 4 needs at least four entries; for
        // example, index 6 uses entry 2.
        return TransitionFactory.initFilters(list[index % 4])
    }
}

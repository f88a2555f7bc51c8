/*
 * Plays theme transitions from a PAG file chosen by the theme's aspect ratio. Durations come from
 * the wipe, blur or fade helpers instead of BaseOverlay's endOffset rule, and transition filters
 * cycle through the theme's transition types by clip index.
 */
package app.pag.theme

import ads2.AppConfig
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.opengl.transition.TransitionFactory
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter
import duration.BlurDuration
import duration.FadeDuration
import duration.WipeDuration
import org.libpag.PAGFile

class PagTransition : BaseOverlay() {

    /**
     * Read once at construction, so a theme with no ratio type throws here and later theme changes
     * never alter the file; it is separate from the ratioType that getBitmaps updates.
     */
    private val ratioType2: RatioType = AppConfig.theme.ratioType!!
    private val pagFileLazy = lazy {
        // Resolved on first use and then cached; 1:1, NONE and any other ratio use "/11.pag".
        if (ratioType2 === RatioType._9_16) {
            "/916.pag"
        } else if (ratioType2 === RatioType._16_9) {
            "/169.pag"
        } else if (ratioType2 === RatioType._4_3) {
            "/43.pag"
        } else if (ratioType2 === RatioType._3_4) {
            "/34.pag"
        } else {
            "/11.pag"
        }
    }

    fun getPagFileName(): String {
        return pagFileLazy.value
    }


    override fun getDuration(index: Int): Long {
        return when (AppConfig.theme) {
            ThemeEnum.WIPE -> WipeDuration.getDuration(index)
            ThemeEnum.BLUR2 -> BlurDuration.getDuration(index)
            ThemeEnum.FADE3 -> FadeDuration.getDuration(index)
            else -> 3000L
        }

    }

    override fun loadPages(): List<PAGFile> {
        return listOf(PAGFile.Load(AppConfig.pagBasePath + getPagFileName()))
    }

    override fun reloadPages(pageList: MutableList<PAGFile?>?) {
        // The list is cleared and refilled in place, so every holder of the same list sees the
        // reloaded page.
        pageList?.clear()
        pageList?.addAll(loadPages())
    }

    override fun createTransitionFilter(index: Int): TransitionFilter? {
        val transitionTypes = AppConfig.theme.transitionTypes
        // Types cycle by index: with three types, index 4 uses type 1. A null type list passes
        // null to the factory.
        val type = transitionTypes?.get(index % transitionTypes.size)
        return TransitionFactory.create(type)
    }

}

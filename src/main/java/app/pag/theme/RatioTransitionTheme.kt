package app.pag.theme

import ads2.AppConfig
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.transition.TransitionFactory
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter
import org.libpag.PAGFile

/**
 * Theme that loads a single PAG file chosen by the configured ratio,
 * falling back to the editor ratio.
 */
open class RatioTransitionTheme : BaseOverlay() {

    override fun loadPages():List<PAGFile> {
        val ratioType = AppConfig.config.ratioType
        // A configured ratioType takes precedence over the editor ratio.
        return listOf(PAGFile.Load(AppConfig.themeDir + getRatioSuffix(ratioType ?: AppConfig.ratio)))
    }

    /**
     * Unlike FileTransitionTheme, this rebuilds the list on every call.
     */
    override fun reloadPages(list: MutableList<PAGFile>?) {
        list?.clear()
        list?.addAll(loadPages())
    }

    override fun createTransitionFilter(index: Int): TransitionFilter? {
        val types = AppConfig.config.transitionTypes
        // Types cycle by index: with 3 types, index 4 uses position 1.
        return types?.takeIf { it.isNotEmpty() }?.let { TransitionFactory.create(it[index % it.size]) }
    }

    companion object RatioSuffixes {
        /** Returns the PAG file suffix for the given ratio type. */
        fun getRatioSuffix(ratioType: RatioType): String = when (ratioType) {
            RatioType._16_9 -> "/169.pag"
            RatioType._4_3 -> "/43.pag"
            RatioType._3_4 -> "/34.pag"
            RatioType._9_16 -> "/916.pag"
            else -> "/11.pag"
        }
    }
}

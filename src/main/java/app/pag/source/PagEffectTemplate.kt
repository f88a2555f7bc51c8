/*
 * Drives a PAG-based overlay template: one PAG file chosen by the configured aspect ratio,
 * per-index durations repeating every 10 items, a preload count of 10 and the same halo transition
 * for every index.
 */
package app.pag.source

import ads2.AppConfig
import app.pag.theme.BaseOverlay
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.transition.TransitionFactory
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter
import com.prisario.mediasdk.module.opengl.transition.TransitionType
import org.libpag.PAGFile

class PagEffectTemplate : BaseOverlay() {

    override fun getDuration(index: Int): Long {
        // Only the last digit of the index counts: index 13 uses 3 and gets 2120; remainder 9
        // falls to the else branch.
        return when (index % 10) {
            0 -> 2090L
            1, 3, 4, 6, 8 -> 2120L
            2, 5, 7 -> 2820L
            else -> 3927L
        }
    }

    override fun loadPages(): List<PAGFile>? {
        val list: MutableList<PAGFile> = ArrayList()
        // Ratio types not listed leave the list empty rather than returning null.
        when (AppConfig.ratioType) {
            RatioType._16_9 -> list.add(PAGFile.Load("${AppConfig.assetRoot}/169.pag"))
            RatioType._1_1 -> list.add(PAGFile.Load("${AppConfig.assetRoot}/11.pag"))
            RatioType._9_16 -> list.add(PAGFile.Load("${AppConfig.assetRoot}/916.pag"))
            RatioType._3_4 -> list.add(PAGFile.Load("${AppConfig.assetRoot}/34.pag"))
            RatioType._4_3 -> list.add(PAGFile.Load("${AppConfig.assetRoot}/43.pag"))
            else -> {}
        }
        return list
    }

    override fun getPreloadCount(): Int {
        return 10
    }

    override fun createTransitionFilter(index: Int): TransitionFilter {
        return TransitionFactory.initFilters(TransitionType.PAG_HALO5)
    }

}

/*
 * Supplies the PAG_HALO8 transition overlay with a fixed duration table and one
 * aspect-ratio-specific PAG file loaded from AppConfig.themePath. pagFiles and replaceFiles both
 * reload through loadThemePag, which also logs the path parts before loading.
 */
package app.telsalio

import com.prisario.mediasdk.common.utils.LogUtils
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.transition.TransitionFactory
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter
import com.prisario.mediasdk.module.opengl.transition.TransitionType
import java.util.Arrays
import overlay.BaseOverlay
import org.libpag.PAGFile
import config.AppConfig

class PagHalo8Theme : BaseOverlay() {
    override fun frameDuration(index: Int): Long {

        // There is no modulo here, so only indices 0 to 9 get the table values (1283, 2483, 2500
        // or 2517); index 10 and beyond, and any negative index, get 1264.
        when (index) {
            0 -> {
                return 1283L
            }

            2, 7 -> {
                return 2483L

            }

            3, 5, 6, 8 -> {
                return 2500L

            }

            1, 4, 9 -> {
                return 2517L

            }

            else -> return 1264L

        }
    }

    override fun pagFiles(): List<PAGFile> {
        return Arrays.asList(loadThemePag())
    }

    override fun replaceFiles(theme: MutableList<PAGFile>?) {
        theme?.clear()

        theme?.add(loadThemePag())
    }

    override fun createFilter(index: Int): TransitionFilter {
        return TransitionFactory.create(TransitionType.PAG_HALO8)
    }

    // 按画面比例选择对应的PAG资源
    fun loadThemePag(): PAGFile {
        // Any ratio type not matched below keeps "/11", and the name is appended to themePath with
        // no separator added.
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
        LogUtils.log("","ConstantMediaSize.themePath:${AppConfig.themePath},name:$name")
        val pagFile =
            PAGFile.Load(AppConfig.themePath + name)
        return pagFile
    }
}

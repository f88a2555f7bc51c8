/*
 * Supplies a wipe-left transition overlay. Durations repeat every 53 clip indices and the filter
 * is always WIPE_LEFT. On each pagFiles or replaceFiles call, the single PAG file is picked by
 * AppConfig.ratioType, logged, and loaded from AppConfig.themePath.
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

class WipeLeftTelsaLio : BaseOverlay() {
    override fun frameDuration(index: Int): Long {

        // Position 0 gives 1780, 52 gives 2536 and all others give 1800; e.g. index 105 is 105 %
        // 53 = 52, so 2536, while index 53 restarts the cycle at 1780.
        when (index % 53) {
            0 -> {
                return 1780L
            }


            52 -> {
                return 2536L
            }

            else -> return 1800L

        }
    }

    override fun pagFiles(): List<PAGFile> {
        return Arrays.asList(loadThemePag())
    }

    override fun replaceFiles(theme: MutableList<PAGFile>?) {
        // Clearing first leaves exactly one file in the list; with a null list nothing is loaded.
        theme?.clear()

        theme?.add(loadThemePag())
    }

    override fun createFilter(index: Int): TransitionFilter {
        return TransitionFactory.create(TransitionType.WIPE_LEFT)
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
        LogUtils.log("","ConstantMediaSize.themePath:${AppConfig.themePath},name:$name")
        val pagFile =
            PAGFile.Load(AppConfig.themePath + name)
        return pagFile
    }
}

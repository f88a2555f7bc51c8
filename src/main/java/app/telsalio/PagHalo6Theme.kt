/*
 * Supplies the PAG_HALO6 transition overlay. Durations repeat every 13 clip indices, one PAG file
 * per aspect ratio is loaded from AppConfig.themePath, and the same halo filter is returned for
 * every index. Both pagFiles and replaceFiles reload the file through loadThemePag, so they
 * reflect the current ratio setting.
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

class PagHalo6Theme : BaseOverlay() {
    override fun frameDuration(index: Int): Long {

        // Position 0 gives 2000 and 1 gives 1833. Positions 2 through 11 give 1833 plus the
        // position, so 1835 to 1844 with 1834 skipped, and 12 falls to the else branch, 3085. For
        // example, index 27 is 27 % 13 = 1, giving 1833. A negative index keeps a negative
        // remainder in Kotlin and also lands on 3085.
        when (index % 13) {
            0 -> {
                return 2000L
            }

            1 -> {
                return 1833L

            }

            2 -> {
                return 1835L

            }

            3 -> {
                return 1836L

            }

            4 -> {
                return 1837L

            }

            5 -> {
                return 1838L

            }

            6 -> {
                return 1839L

            }

            7 -> {
                return 1840L

            }

            8 -> {
                return 1841L

            }

            9 -> {
                return 1842L

            }

            10 -> {
                return 1843L

            }

            11 -> {
                return 1844L

            }

            else -> return 3085L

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
        return TransitionFactory.create(TransitionType.PAG_HALO6)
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

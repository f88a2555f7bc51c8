/*
 * Describes a 9:16 GIF theme with the PORTRAIT_GIF transition and one row of three GIF paths used
 * for every ratio type.
 */
package app.theme.pag

import app.theme.provider.ThemeProvider
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.transition.TransitionType2

/**
 * Portraint Gif 主题
 */
class PortraitGifTheme : ThemeProvider() {
    override val ratioType: RatioType
        get() = RatioType._9_16

    override val transition: TransitionType2
        get() = TransitionType2.PORTRAIT_GIF

    override fun getDuration(index: Int): Long =
        when (index % 9) {
            0 -> 2866L
            8 -> 2262L
            else -> 2850L
        }

    /**
     * The type argument is ignored.
     */
    override fun getGifPaths(type: RatioType): Array<Array<String>> = gifPaths

    companion object {
        private val gifPaths = arrayOf(
            arrayOf("/1.gif", "/2.gif", "/3.gif")
        )
    }
}

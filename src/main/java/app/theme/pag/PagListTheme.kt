/*
 * Supplies a PAG theme built from eight theme-directory paths, each index given duration 1200,
 * with no bitmaps.
 */
package app.theme.pag

import android.graphics.Bitmap
import app.config.AppConfig
import app.theme.provider.BaseBitmapProvider
import org.libpag.PAGFile

class PagListTheme : BaseBitmapProvider() {
    override fun getDuration(index: Int): Long = 1200L

    /**
     * Eight paths go to loadPags with PAGFile::Load as loader, the two christmas files appearing
     * twice in alternating order.
     */
    override fun getThemePags(): List<PAGFile> = loadPags(
        PAGFile::Load,

        AppConfig.themeDir + "/1.pag",
        AppConfig.themeDir + "/2.pag",
        AppConfig.themeDir + "/3.pag",
        AppConfig.themeDir + "/4.pag",
        AppConfig.themeDir + "/christmas_pag1.pag",
        AppConfig.themeDir + "/christmas_pag2.pag",
        AppConfig.themeDir + "/christmas_pag1.pag",
        AppConfig.themeDir + "/christmas_pag2.pag",

        ).toList()

    override fun getThemeBitmaps(): List<Bitmap>? = null
}

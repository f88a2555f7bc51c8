/*
 * Loads PAG files 1 and 2 from the theme directory. Durations repeat every 16 frames: 2300 at step
 * 0, 4216 at step 15, and 3000 otherwise.
 */
package app.pag

import config.AppConfig
import org.libpag.PAGFile
import overlay.BaseOverlay

class SimplePagProvider : BaseOverlay() {

    override fun createPagFiles(): List<PAGFile> {
        val base = AppConfig.themePath
        return listOf(
            PAGFile.Load("$base/1.pag"),
            PAGFile.Load("$base/2.pag")
        )
    }


    override fun frameDuration(frame: Int): Long =
        when (frame % 16) {
            0 -> 2300L
            15 -> 4216L
            else -> 3000L
        }
}

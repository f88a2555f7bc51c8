/*
 * Loads PAG files 1 to 3 from the theme directory. Durations repeat every 17 frames: 2000 at step
 * 0, 2700 at step 16, and 1800 otherwise.
 */
package app.pag

import config.AppConfig
import org.libpag.PAGFile
import overlay.BaseOverlay

class TriplePagProvider : BaseOverlay() {

    override fun createPagFiles(): List<PAGFile> {
        val base = AppConfig.themePath
        return listOf(
            PAGFile.Load("$base/1.pag"),
            PAGFile.Load("$base/2.pag"),
            PAGFile.Load("$base/3.pag")
        )
    }

    override fun frameDuration(frame: Int): Long =
        when (frame % 17) {
            // Example: frame 17 gives 17 % 17 = 0, so it gets 2000 again.
            0 -> 2000L
            16 -> 2700L
            else -> 1800L
        }
}

/*
 * Supplies a single PAG file from the theme directory and no bitmaps, since createBitmaps returns
 * null. Every frame gets the same duration of 1200.
 */
package app.pag

import android.graphics.Bitmap
import config.AppConfig
import org.libpag.PAGFile
import overlay.BaseBitmapProvider

/**
 * 单个 PAG，不提供位图。
 */
class SingleBitmapPagProvider : BaseBitmapProvider() {

    override fun createPagFiles(): List<PAGFile> {
        return listOf(
            PAGFile.Load("${AppConfig.themePath}/1.pag")
        )
    }

    override fun createBitmaps(): List<Bitmap?>? = null

    override fun frameDuration(frame: Int): Long = 1200L
}

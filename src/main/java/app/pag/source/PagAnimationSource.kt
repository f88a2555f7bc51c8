/*
 * Supplies two PAG animations from the configured directory through the base provider's loader,
 * gives every index a fixed duration of 1000, and offers no bitmaps.
 */
package app.pag.source

import android.graphics.Bitmap
import n6.BaseBitmapProvider
import org.libpag.PAGFile
import s5.AppConfig

class PagAnimationSource : BaseBitmapProvider() {

    override fun getDuration(index: Int): Long = 1000L

    override fun getPagFiles(): List<PAGFile?> {
        return loadPagFiles(
            PAGFile::Load,
            AppConfig.pagDir + "/1.pag",
            AppConfig.pagDir + "/2.pag"
        )
    }

    override fun getBitmaps(): MutableList<Bitmap>? {
        return null
    }
}

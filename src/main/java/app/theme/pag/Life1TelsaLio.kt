/*
 * Supplies a theme of three PAG files, 1.pag to 3.pag in the theme directory, each with duration
 * 1140 and no bitmaps.
 */
package app.theme.pag

import android.graphics.Bitmap
import app.config.AppConfig
import app.theme.provider.BaseBitmapProvider
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.libpag.PAGFile

/**
 * pag主题
 */
class Life1TelsaLio : BaseBitmapProvider() {
    override val pagCount: Int
        get() = 3

    override fun getDuration(index: Int): Long = 1140L

    /**
     * Blocks the calling thread until all three loads end; awaiting in order keeps the list as 1,
     * 2, 3 whatever finishes first.
     */
    override fun getThemePags(): List<PAGFile> = runBlocking {

        val p1 = async {
            PAGFile.Load(AppConfig.themeDir + "/1.pag")
        }

        val p2 = async {
            PAGFile.Load(AppConfig.themeDir + "/2.pag")
        }

        val p3 = async {
            PAGFile.Load(AppConfig.themeDir + "/3.pag")
        }

        return@runBlocking listOf(
            p1.await(),
            p2.await(),
            p3.await()
        )
    }

    override fun getThemeBitmaps(): List<Bitmap>? = null

    override fun updateThemePags(list: MutableList<PAGFile>?) {
        // Replaces the given list's contents with themePags; a null list is left alone.
        list?.clear()
        list?.addAll(themePags)
    }
}

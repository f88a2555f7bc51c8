/*
 * Defines what a theme source must supply: pages, ratio paths, bitmaps, thumbnails and per-index
 * transition filters. It also provides defaults for concurrent loading, a ratio-based default
 * page, a reload that does nothing and a preload count of 1.
 */
package app.pag.theme

import ads2.AppConfig
import android.graphics.Bitmap
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.entity.RenderParams
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.libpag.PAGFile

/**
 * Base interface for theme pre-treatment, defining the contract for loading resources.
 */
interface Pretreatment : ThemeSource {

    fun getPageCount(): Int

    /** Loads every string concurrently and returns the results in order. */
    fun <T> concurrentLoadAwait(loader: (String) -> T, vararg strings: String): List<T> =
        runBlocking {
            // Every async is started before any await, and runBlocking blocks the caller until all
            // of them finish. The results keep the input order.
            strings.map { async { loader(it) } }.map { it.await() }
        }

    fun isReady(): Boolean

    /** Loads the theme's PAG files. */
    fun loadPages(): List<PAGFile>

    /**
     * By default the passed list is left untouched.
     */
    fun reloadPages(files: MutableList<PAGFile>?) {}

    fun getPreloadCount(): Int = 1

    fun getRatioPaths(ratioType: RatioType): Array<Array<String>>

    fun getBitmaps(ratioType: RatioType, index: Int): List<Bitmap>

    fun createThumbnail(p: RenderParams): Bitmap

    fun applyBitmap(src: Bitmap, index: Int): Bitmap

    /**
     * Ratios other than the four listed fall back to 11.pag. For example, _9_16 gives themeDir +
     * "/916.pag", joined by plain concatenation.
     */
    fun loadDefaultPages(): List<PAGFile> {
        val t = AppConfig.themeDir
        val f = when (AppConfig.ratio) {
            RatioType._16_9 -> "/169.pag"
            RatioType._4_3 -> "/43.pag"
            RatioType._3_4 -> "/34.pag"
            RatioType._9_16 -> "/916.pag"
            else -> "/11.pag"
        }
        return listOf(PAGFile.Load(t + f))
    }

    fun createTransitionFilter(index: Int): TransitionFilter?
}

/*
 * Supplies per-frame timing, one fixed transition and one overlay image per aspect-ratio set for a
 * wedding theme. Durations cycle every 10 frames while images cycle every 4. As a result, frames 0
 * and 4 share the first image but get durations of 1110 and 2110.
 */
package app.theme.wedding

import android.graphics.Bitmap
import ads2.AppConfig
import app.pag.theme.BaseOverlay
import com.prisario.mediasdk.common.utils.BitmapLoader
import com.prisario.mediasdk.module.opengl.transition.TransitionFactory
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter
import com.prisario.mediasdk.module.opengl.transition.TransitionType
import java.util.ArrayList

class WeddingThemeFrames : BaseOverlay() {
    /**
     * Four, matching the four numbered images in each set.
     */
    override fun getPreloadCount(): Int {
        return 4
    }

    /**
     * Frame 13 gives 13 % 10 = 3, so it returns 2110. A negative frame yields a negative remainder
     * and falls through to 4927.
     */
    override fun getDuration(frame: Int): Long {
        return when (frame % 10) {
            0 -> 1110L
            1 -> 2120L
            2 -> 2800L
            3, 4 -> 2110L
            5 -> 2820L
            6 -> 2100L
            7 -> 2840L
            8 -> 2140L
            else -> 4927L
        }
    }

    /**
     * Position is ignored, so every transition is PAG_HALO6.
     */
    override fun createTransitionFilter(position: Int): TransitionFilter {
        return TransitionFactory.create(TransitionType.PAG_HALO6)
    }

    /**
     * Builds the path resourceDir + "/wed_six_theme11_" + n + tag, where n = frame % 4 + 1. Frame
     * 6 therefore loads image 3, and a negative frame returns an empty list.
     */
    override fun getSquareBitmaps(frame: Int): List<Bitmap?> {
        val result: MutableList<Bitmap?> = ArrayList()
        when (frame % 4) {
            0 -> result.add(BitmapLoader.load(AppConfig.resourceDir + "/wed_six_theme11" + "_" + 1 + tag))
            1 -> result.add(BitmapLoader.load(AppConfig.resourceDir + "/wed_six_theme11" + "_" + 2 + tag))
            2 -> result.add(BitmapLoader.load(AppConfig.resourceDir + "/wed_six_theme11" + "_" + 3 + tag))
            3 -> result.add(BitmapLoader.load(AppConfig.resourceDir + "/wed_six_theme11" + "_" + 4 + tag))
            else -> {}
        }
        return result
    }

    /**
     * Uses the same scheme with the theme169 prefix, so frame 6 again loads image 3.
     */
    override fun get169Bitmaps(frame: Int): List<Bitmap?> {
        val result: MutableList<Bitmap?> = ArrayList()
        when (frame % 4) {
            0 -> result.add(BitmapLoader.load(AppConfig.resourceDir + "/wed_six_theme169" + "_" + 1 + tag))
            1 -> result.add(BitmapLoader.load(AppConfig.resourceDir + "/wed_six_theme169" + "_" + 2 + tag))
            2 -> result.add(BitmapLoader.load(AppConfig.resourceDir + "/wed_six_theme169" + "_" + 3 + tag))
            3 -> result.add(BitmapLoader.load(AppConfig.resourceDir + "/wed_six_theme169" + "_" + 4 + tag))
            else -> {}
        }
        return result
    }

    /**
     * Uses the same scheme with the theme916 prefix, giving at most one bitmap per call.
     */
    override fun get916Bitmaps(frame: Int): List<Bitmap?> {
        val result: MutableList<Bitmap?> = ArrayList()
        when (frame % 4) {
            0 -> result.add(BitmapLoader.load(AppConfig.resourceDir + "/wed_six_theme916" + "_" + 1 + tag))
            1 -> result.add(BitmapLoader.load(AppConfig.resourceDir + "/wed_six_theme916" + "_" + 2 + tag))
            2 -> result.add(BitmapLoader.load(AppConfig.resourceDir + "/wed_six_theme916" + "_" + 3 + tag))
            3 -> result.add(BitmapLoader.load(AppConfig.resourceDir + "/wed_six_theme916" + "_" + 4 + tag))
            else -> {}
        }
        return result
    }

    companion object
}

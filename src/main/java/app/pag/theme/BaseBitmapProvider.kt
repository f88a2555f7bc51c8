/*
 * Provides a Pretreatment base whose defaults report a fixed per-index duration of 1200, no pages
 * and one item to preload, and return null for ratio paths, bitmaps, pages, applied bitmaps and
 * transition filters, so subclasses override only what they need. Subclasses must supply
 * loadBitmaps and may override prepare, but neither is called here. createThumbnail returns a
 * default bitmap for an empty config and otherwise goes through the overridable decodeBitmap.
 * renderFrame builds a full frame: it sizes a canvas by aspect ratio, paints a background chosen
 * by the config's mode, then centres the fitted image on top.
 */
package app.pag.theme

import android.graphics.Bitmap
import android.graphics.Canvas
import ads2.AppConfig
import ads2.AppContext
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.common.utils.BitmapLoader
import com.prisario.mediasdk.module.entity.PhotoMediaItem
import com.prisario.mediasdk.module.entity.PretreatConfig
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter
import org.libpag.PAGFile

abstract class BaseBitmapProvider : Pretreatment {
    private var ready = false
    abstract fun loadBitmaps(): List<Bitmap>
    open fun prepare(list: List<Bitmap>) {}

    override fun getDuration(index: Int): Long {
        return 1200
    }

    override fun getPageCount(): Int {
        return 0
    }

    override fun getPreloadCount(): Int {
        return 1
    }

    override fun getRatioPaths(ratioType: RatioType?): Array<Array<String>>? {
        return null
    }

    override fun getBitmaps(ratioType: RatioType?, durationUs: Int): List<Bitmap>? {
        return null
    }

    override fun isReady(): Boolean {
        return ready
    }

    override fun loadPages(): List<PAGFile>? {
        return null
    }

    override fun createThumbnail(config: PretreatConfig?): Bitmap? {
        // A null config throws on the non-null assertion before the empty check runs.
        val bitmap = if (config!!.isEmpty) PhotoMediaItem.getDefaultBitmap() else decodeBitmap(config)
        return bitmap
    }


    override fun applyBitmap(bitmap: Bitmap?, index: Int): Bitmap? {
        return null
    }


    override fun createTransitionFilter(index: Int): TransitionFilter? {
        return null
    }

    open fun renderFrame(config: PretreatConfig?): Bitmap? {
        val rotation = config!!.rotation
        // Output size follows the ratio type, and every unlisted or null type gets
        // AppConfig.defaultSize; index 0 is the width and index 1 the height.
        val outSize: IntArray = when (config.ratioType) {
            RatioType._16_9 -> {
                AppConfig.size16x9
            }

            RatioType._3_4 -> {
                AppConfig.size3x4
            }

            RatioType._4_3 -> {
                AppConfig.size4x3
            }

            RatioType._1_1 -> {
                AppConfig.size1x1
            }

            else -> {
                AppConfig.defaultSize
            }
        }
        // ARGB_4444 stores 4 bits per channel, half the memory of ARGB_8888 with less colour
        // depth; a new bitmap starts fully transparent, so a mode outside 0 to 3 leaves the
        // background transparent.
        val createBitmap = Bitmap.createBitmap(outSize[0], outSize[1], Bitmap.Config.ARGB_4444)
        val canvas = Canvas(createBitmap)
        // Background: 0 and 2 solid colour, 1 blurred copy of the image, 3 separate background image
        when (config.mode) {
            0 -> {
                canvas.drawColor(config.color)
            }

            1 -> {
                val buftmap = if (config.mode == 1) {
                    BitmapLoader.fitBitmap(
                        config.path,
                        rotation,
                        outSize[0],
                        outSize[1],
                        true
                    )
                } else {
                    BitmapLoader.fitBitmap(
                        config.path,
                        rotation,
                        outSize[0],
                        outSize[1],
                        true
                    )
                }
                // If mode 1 gets no fitted image, the whole frame is abandoned and null is
                // returned, rather than a frame drawn without a background.
                if (buftmap == null) return null
                // The radius is quartered before blurring, so a config radius of 20 becomes 5.
                val blurBitmap = BitmapLoader.blurBitmap(
                    AppContext.getInstance().context,
                    config.blurRadius / 4, buftmap
                )
                val width = buftmap.width
                val height = buftmap.height
                // Centring example: a 1080x1920 output and a 1080x810 fitted image give left 0 and
                // top (1920 - 810) / 2 = 555.
                val left = (outSize[0] - width) / 2
                val top = (outSize[1] - height) / 2
                canvas.drawBitmap(blurBitmap, left.toFloat(), top.toFloat(), AnalyticsTracker.paint)
                // Both sources can be recycled here because their pixels have already been drawn
                // into the output bitmap.
                buftmap.recycle()
                blurBitmap.recycle()
            }

            2 -> {
                canvas.drawColor(config.color)
            }


            3 -> {
                val bitmap = BitmapLoader.fitBitmap(
                    config.overlayPath,
                    0, outSize[0], outSize[1], true
                )
                canvas.drawBitmap(bitmap, 0f, 0f, null)
            }

        }
        // The foreground is fitted with false, where the mode 1 background used true, and is then
        // centred over whatever background was drawn.
        val buftmap = BitmapLoader.fitBitmap(config.path, rotation, outSize[0], outSize[1], false)
        val width = buftmap.width
        val height = buftmap.height
        val left = (outSize[0] - width) / 2
        val top = (outSize[1] - height) / 2
        canvas.drawBitmap(buftmap, left.toFloat(), top.toFloat(), AnalyticsTracker.paint)
        buftmap.recycle()
        return createBitmap
    }

    open fun decodeBitmap(config: PretreatConfig?): Bitmap? {
        return BitmapLoader.decodeSampled(
            config!!.path,
            AppConfig.toPixels(config.width),
            AppConfig.toPixels(config.height)
        )
    }

    companion object {

    }

}

/*
 * Acts as an overlay-style Pretreatment base: it derives clip durations from the active theme,
 * routes bitmap requests by aspect ratio to overridable per-ratio hooks, and decodes or composes
 * images from a PretreatConfig. getBitmaps records the requested ratio in ratioType before
 * dispatching. Every default hook reaches get916Bitmaps, either directly or through get169Bitmaps,
 * and get916Bitmaps returns null until a subclass overrides it. getDuration reads its base length
 * through the overridable getThemeTimeType. Thumbnails are null for an empty config; otherwise
 * decodeBitmap picks a decoder by extension, existence and file size.
 */
package app.pag.theme

import android.graphics.Bitmap
import android.graphics.Canvas
import ads2.AppConfig
import ads2.AppContext
import app.theme.ActionRegistry
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.common.utils.BitmapLoader
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.mediasdk.module.entity.PhotoMediaItem
import com.prisario.mediasdk.module.entity.PretreatConfig
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.opengl.theme.ThemeFactory
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter
import java.io.File
import org.libpag.PAGFile

open class BaseOverlay : Pretreatment {
    companion object

    private var ready = false

    /**
     * Starts as 9:16 and is overwritten by each getBitmaps call, including with null, so
     * subclasses can read which ratio is being requested.
     */
    protected var ratioType: RatioType? = RatioType._9_16
    var tag = ""
    val firstLimit = 4200
    val secondLimit = 4900
    private val thirdLimit = 5400
    private val layerCount = 5

    override fun getPreloadCount(): Int {
        return layerCount
    }

    override fun getDuration(index: Int): Long {
        // The base length comes from getThemeTimeType, so a subclass can change it without
        // overriding this method.
        val duration = getThemeTimeType().toLong()
        return when (AppConfig.theme) {
            ThemeEnum.SHAPE1, ThemeEnum.SHAPE3, ThemeEnum.SHAPE2, ThemeEnum.WIPE2 -> duration
            ThemeEnum.NONE -> 0
            else -> {
                // Every theme other than NONE and the four listed above loses its endOffset. For
                // example, a base of 3000 with an endOffset of 500 gives 3000 for index 0 and 2500
                // for later indices; under an ActionRegistry theme, index 0 also gets 2500.
                val reduced = duration - AppConfig.theme.endOffset
                // The first clip keeps its full length unless the current theme is an ActionRegistry
                if (index == 0 && ThemeFactory.current() !is ActionRegistry) {
                    duration
                } else {
                    reduced
                }
            }
        }
    }

    override fun getPageCount(): Int {
        return 0
    }

    override fun getRatioPaths(ratioType: RatioType?): Array<Array<String>>? {
        return null
    }

    override fun isReady(): Boolean {
        return ready
    }

    override fun loadPages(): List<PAGFile>? {
        return null
    }

    override fun createThumbnail(config: PretreatConfig?): Bitmap? {
        // Unlike BaseBitmapProvider, an empty config yields null rather than a default bitmap, and
        // a null config throws on the non-null assertion.
        val bitmap = if (config!!.isEmpty) null else decodeBitmap(config)
        return bitmap
    }


    override fun applyBitmap(bitmap: Bitmap?, index: Int): Bitmap? {
        return null
    }

    override fun getBitmaps(ratioType: RatioType?, durationUs: Int): List<Bitmap>? {
        // Stored before dispatch because the per-ratio hooks receive only the duration and would
        // otherwise not know which ratio was asked for.
        this.ratioType = ratioType
        return when (ratioType) {
            RatioType._1_1 -> getSquareBitmaps(durationUs)
            RatioType._3_4 -> get34Bitmaps(durationUs)
            RatioType._4_3 -> get43Bitmaps(durationUs)
            RatioType._16_9 -> get169Bitmaps(durationUs)
            RatioType._9_16 -> get916Bitmaps(durationUs)
            // NONE is treated as square, while null and any other unlisted ratio fall to 9:16.
            RatioType.NONE -> getSquareBitmaps(durationUs)
            else -> get916Bitmaps(durationUs)
        }
    }


    override fun createTransitionFilter(index: Int): TransitionFilter? {
        return null
    }


    open fun getThemeTimeType(): Int {
        return AppConfig.theme.themeTimeType
    }

    /**
     * Returns only the image fitted to the ratio's output size, with no background canvas or
     * centring; it uses the same size table as renderFrame.
     */
    fun renderPretreated(pretreatConfig: PretreatConfig): Bitmap {
        val rotation = pretreatConfig.rotation
        val outSize: IntArray = when (pretreatConfig.ratioType) {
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
        val bitmap = BitmapLoader.fitBitmap(pretreatConfig.path, rotation, outSize[0], outSize[1], false)
        return bitmap
    }


    open fun renderFrame(config: PretreatConfig?): Bitmap? {
        val rotation = config!!.rotation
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
        // A new ARGB_4444 bitmap is fully transparent, so a mode outside 0 to 3 leaves the
        // foreground over a transparent background.
        val createBitmap = Bitmap.createBitmap(
            outSize[0],
            outSize[1],
            Bitmap.Config.ARGB_4444
        )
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
                // A missing fitted image abandons the whole frame with null instead of drawing it
                // without a background.
                if (buftmap == null) return null
                val blurBitmap = BitmapLoader.blurBitmap(
                    AppContext.getInstance().context,
                    config.blurRadius / 4, buftmap
                )
                val width = buftmap.width
                val height = buftmap.height
                // Centres the blurred copy; a 1080x1920 canvas and a 1080x810 image give left 0
                // and top 555.
                val left = (outSize[0] - width) / 2
                val top = (outSize[1] - height) / 2
                canvas.drawBitmap(blurBitmap, left.toFloat(), top.toFloat(), AnalyticsTracker.paint)
                buftmap.recycle()
                blurBitmap.recycle()
            }

            2 -> {
                canvas.drawColor(config.color)
            }

            3 -> {
                val bitmap = BitmapLoader.fitBitmap(
                    config.overlayPath,
                    0,
                    outSize[0],
                    outSize[1],
                    true
                )
                canvas.drawBitmap(bitmap, 0f, 0f, null)
            }
        }

        // The foreground is fitted with false, where the blurred background used true, and is
        // centred with the same arithmetic over the background.
        val buftmap = BitmapLoader.fitBitmap(config.path, rotation, outSize[0], outSize[1], false)
        val width = buftmap.width
        val height = buftmap.height
        val left = (outSize[0] - width) / 2
        val top = (outSize[1] - height) / 2
        canvas.drawBitmap(buftmap, left.toFloat(), top.toFloat(), AnalyticsTracker.paint)
        buftmap.recycle()
        return createBitmap
    }


    open fun getSquareBitmaps(durationUs: Int): List<Bitmap>? {
        return get916Bitmaps(durationUs)
    }

    open fun get34Bitmaps(durationUs: Int): List<Bitmap>? {
        return get916Bitmaps(durationUs)
    }

    open fun get169Bitmaps(durationUs: Int): List<Bitmap>? {
        return get916Bitmaps(durationUs)
    }

    /**
     * 4:3 goes through get169Bitmaps, so overriding get169Bitmaps alone also changes 4:3 output,
     * while square, 3:4 and 16:9 reach get916Bitmaps directly.
     */
    open fun get43Bitmaps(durationUs: Int): List<Bitmap>? {
        return get169Bitmaps(durationUs)
    }

    /**
     * Every default per-ratio path ends here, so without an override getBitmaps returns null for
     * all ratios.
     */
    open fun get916Bitmaps(durationUs: Int): List<Bitmap>? {
        return null
    }

    open fun decodeBitmap(config: PretreatConfig?): Bitmap? {
        // The checks run in order: a .gif path is decoded as a GIF with no existence check, a
        // missing file gives the default bitmap, and only after that is file size considered.
        return if (config!!.path.endsWith(".gif")) {
            BitmapLoader.decodeGif(AppContext.getInstance().context, config.path)
        } else if (FileUtils.exists(config.path) == false) {
            PhotoMediaItem.getDefaultBitmap()
        } else {
            val file = File(config.path)
            val size = file.length()
            // Files above 20 MiB (20,971,520 bytes) go to decodeLarge, which gets the rotation and
            // is bounded by AppConfig's max width and height. Smaller files are sampled using
            // toPixelsRatio for the width and toPixels for the height, with no rotation passed.
            if (size > 20 * 1024 * 1024L) {
                BitmapLoader.decodeLarge(
                    config.path,
                    config.rotation,
                    AppConfig.maxWidth,
                    AppConfig.maxHeight
                )
            } else {
                val maxHeight = AppConfig.toPixels(config.height)
                val maxWidth = AppConfig.toPixelsRatio(config.width)
                BitmapLoader.decodeSampled(
                    config.path,
                    maxWidth, maxHeight
                )
            }
        }
    }


}

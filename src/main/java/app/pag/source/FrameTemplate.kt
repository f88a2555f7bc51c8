/*
 * Frames a media item's image: it is upscaled so its shorter side reaches minSize, wrapped in a
 * transparent then a white border, and decorated with two corner bitmaps. minSize is measured from
 * the window once and shared by all instances.
 */
package app.pag.source

import ads2.AppConfig
import ads2.AppContext
import android.content.Context.WINDOW_SERVICE
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import app.pag.theme.FrameBase
import com.prisario.mediasdk.common.utils.BitmapLoader
import com.prisario.mediasdk.common.utils.BitmapUtils
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.PhotoMediaItem
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo

class FrameTemplate : FrameBase() {

    override fun loadFrameBitmaps(): List<Bitmap?> {
        return loadBitmaps(
            BitmapLoader::decriptImage,
            "${AppConfig.assetRoot}/title",
            "${AppConfig.assetRoot}/bg",
        )
    }

    override fun decorateFrame(item: MediaItem): Bitmap? {
        // Falls back to the default bitmap when the base class returns null, so the steps below
        // never see null.
        var media = super.decorateFrame(item) ?: PhotoMediaItem.getDefaultBitmap()
        // Upscale so that the shorter side is at least minSize
        media = if (media.width < media.height) {
            if (media.width < minSize) {
                val h = media.height * minSize / media.width
                Bitmap.createScaledBitmap(media, minSize.toInt(), h.toInt(), true)
            } else media
        } else {
            if (media.height < minSize) {
                val w = media.width * minSize / media.height
                Bitmap.createScaledBitmap(media, w.toInt(), minSize.toInt(), true)
            } else media
        }
        // Order matters: index 0 is the left-bottom piece and index 1 the right-top piece used
        // below.
        val list = loadBitmaps(
            BitmapLoader::decriptImage,
            "${AppConfig.assetRoot}/lb",
            "${AppConfig.assetRoot}/rt",
        )
        val bitmap = BitmapUtils.addColoredBorder(
            media,
            45 to Color.TRANSPARENT,
            15 to Color.WHITE,
        )
        return BitmapUtils.overlayCornerBitmaps(
            bitmap,
            Triple(AnimateInfo.ORIENTATION.LEFT_BOTTOM, list[0], 1.5f),
            Triple(AnimateInfo.ORIENTATION.RIGHT_TOP, list[1], 1.5f),
        )
    }

    companion object {
        // 80% of the shorter side of the current window
        val minSize by lazy {
            val wm = AppContext.instance.context.getSystemService(WINDOW_SERVICE) as WindowManager
            val width: Int
            val height: Int

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val bounds = wm.currentWindowMetrics.bounds
                width = bounds.width()
                height = bounds.height()
            } else {
                val display = DisplayMetrics().also {
                    @Suppress("DEPRECATION")
                    wm.defaultDisplay.getMetrics(it)
                }
                width = display.widthPixels
                height = display.heightPixels
            }
            minOf(width, height) * 0.8f
        }
    }
}

/*
 * Shows one bitmap through a single ImageOriginFilter over one time range with no upper bound,
 * scaling the bitmap by the frame's shape.
 */
package app.widget.effect

import android.graphics.Bitmap
import app.theme.ThemeClipBase
import com.prisario.mediasdk.module.entity.TimeRange
import com.prisario.mediasdk.module.opengl.filter.ImageOriginFilter

/**
 * 单张图片缩放效果
 */
class SingleImageEffect : ThemeClipBase() {
    override fun needsMipmaps(): Boolean {
        return true
    }

    override fun getFrameCount(): Int {
        return 1
    }

    override fun createTimeRanges(): List<TimeRange> {
        return listOf(TimeRange(0, Long.MAX_VALUE))
    }

    override fun loadMipmaps(mimaps: List<Bitmap>) {
        setFilters(mutableListOf(ImageOriginFilter().apply {
            create()
            onSizeChanged(this@SingleImageEffect.width, this@SingleImageEffect.height)
            initTexture(mimaps[0])
            // Portrait sizes scale to 1.5 and all others, square included, to 2. The onSizeChanged
            // call below comes after this listener is set, unlike the earlier one.
            setOnSizeChangedListener { w, h ->
                if (w < h) adjustScaling(w, h, 0f, 0f, 1.5f, 1.5f)
                else adjustScaling(w, h, 0f, 0f, 2f, 2f)
            }
            onSizeChanged(this@SingleImageEffect.width, this@SingleImageEffect.height)
        }))
    }
}

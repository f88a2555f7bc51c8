/*
 * Sets up a clip whose BackgroundFilter draws a background texture, taken from the rendered item's
 * first mipmap and kept once the filter holds a bitmap.
 */
package app.theme.effects2

import app.theme.ThemeClipBase
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.opengl.GlRenderer
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter

class BackgroundTextureRenderer : ThemeClipBase() {

    init {
        filter = BackgroundFilter()
    }

    override fun onPrepareRender(glRenderer: GlRenderer?, item: MediaItem?, frameIndex: Int) {
        super.onPrepareRender(glRenderer, item, frameIndex)
        // the first mipmap of the item serves as background until one is set
        if (filter!!.bitmap == null) {
            filter!!.setBackgroundTexture(item!!.mimapBitmaps[0])
        }
    }

    override fun getFrameCount(): Int = 1

    override fun isFilterAfter(): Boolean = true
}

/*
 * Builds two animated layers from a media item's first two mipmap sets over a freeze-blur
 * background action. When sized, the first layer enters from the top-left and the second from the
 * bottom-right.
 */
package app.pelrilix

import app.theme.ActionRegistry
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.opengl.filter.AnimatedFilter
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter
import com.prisario.mediasdk.module.opengl.theme.action.EmptyBlurFreezeAction
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo

class DualMitmapTheme:ActionRegistry.ActionClassProvider(){
    override fun getActionClasses(): MutableList<Class<out BackgroundFilter?>?>? {
        return arrayListOf(
            EmptyBlurFreezeAction::class.java
        )
    }

    override fun obtainAction(mediaItem: MediaItem, inputIdx: Int) {
        // dynamicMitmaps needs at least two entries, or get(1) throws. Each call replaces the
        // earlier layers.
        animatedFilters = mutableListOf(AnimatedFilter(), AnimatedFilter())
        animatedFilters.get(0).setMipmaps(mediaItem.dynamicMitmaps.get(0))
        animatedFilters.get(1).setMipmaps(mediaItem.dynamicMitmaps.get(1))
    }

    override fun applySize(filterTimeout: Int, width: Int, height: Int) {
        // Returns when obtainAction has not built the layers. A square surface does not count as
        // landscape, so it gets 2.5.
        val filters = animatedFilters?:return
        // Landscape surfaces use a smaller zoom factor than portrait ones
        filters.get(0).animate(width, height, AnimateInfo.ORIENTATION.LEFT_TOP, 0.0F, (width > height).select(1.6F,2.5F))
        animatedFilters.get(1).animate(width, height, AnimateInfo.ORIENTATION.RIGHT_BOTTOM, 0.0F, (width > height).select(1.6F,2.5F))
    }
}

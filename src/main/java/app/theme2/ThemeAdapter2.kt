/*
 * Exposes one supported action class and keeps one AnimatedFilter per media item, fed with that
 * item's first dynamic bitmap. setupMedia must run before updateMedia, because updateMedia only
 * reads the filter that setupMedia stored at index 0 of filters.
 */
package app.theme2

import app.theme.ActionRegistry
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.opengl.filter.AnimatedFilter
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter
import com.prisario.mediasdk.module.opengl.theme.action.EmptyBlurFreezeAction

class ThemeAdapter2 : ActionRegistry.ActionClassProvider() {
    override val actionClasses: List<Class<out BackgroundFilter?>?>?
        get() = supportedActions

    override fun setupMedia(item: MediaItem?, mediaN: Int) {
        // A null item leaves filters unchanged. Otherwise the list is replaced, which drops any
        // earlier filters.
        item?.let { media ->
            filters = mutableListOf()
            val blurFilter = AnimatedFilter()
            // An empty dynamic bitmap list leaves the filter without bitmaps; it is still added
            // so updateMedia can find it.
            media.getDynamicMitmaps()?.takeIf { it.isNotEmpty() }?.let { blurFilter.setBitmaps(it[0]) }
            filters!!.add(blurFilter)
        }
    }

    override fun updateMedia(
        clipRef: Int, clipCount: Int, mediaTime: Int,
        item: MediaItem?
    ) {
        item ?: return
        // Returns early when filters is null. An empty list would throw here instead, so
        // setupMedia must have added the filter first.
        val filter = filters?.get(0) ?: return
        // When the item has no dynamic bitmaps, the filter keeps its previous bitmap and scaling.
        item.getDynamicMitmaps()?.takeIf { it.isNotEmpty() } ?: return
        filter.setBitmaps(item.getDynamicMitmaps().get(0))
        filter.adjustScalingByCube(filter.pos)
    }

    companion object {
        /**
         * EmptyBlurFreezeAction is the only action class this adapter reports.
         */
        private val supportedActions: List<Class<out BackgroundFilter>> = listOf(
            EmptyBlurFreezeAction::class.java,
        )
    }
}

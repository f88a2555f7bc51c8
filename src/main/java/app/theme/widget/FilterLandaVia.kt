/*
 * Runs a 12-second theme with no time ranges of its own. Its visual is a single AnimatedFilter
 * loaded from the media item's first dynamicMitmaps entry and scaled to the view.
 */
package app.theme.widget

import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.TimeRange
import com.prisario.mediasdk.module.opengl.filter.AnimatedFilter
import app.theme3.ActionTheme

class FilterLandaVia:ActionTheme() {
    override fun themeDuration(): Int {
        return 12000
    }

    override fun timeRangeAt(i: Int): TimeRange? {
        return null
    }

    override fun initFilters(mediaItem: MediaItem, i: Int) {
        AnimatedFilter().apply {
            loadFrames(mediaItem.dynamicMitmaps[0])
        }.apply {
            filters=arrayOf(this).asList()
        }
    }

    override fun adjustFilters(i: Int, width: Int, height: Int) {
        // Returns before scaling if initFilters has not set filters yet.
        filters?:return
        filters?.get(0)?.adjustScaling(width,height,0f,0.85f,1.2f,1.2f)
    }
}

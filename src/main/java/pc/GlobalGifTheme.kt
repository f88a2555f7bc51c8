/*
 * Builds a one-clip GIF theme lasting 1000. createActions splits the clip into timed move
 * segments, and setupFilters creates four corner-anchored AnimatedFilters fed from the host action
 * lists. drawFilters draws the base frame, then those filters, then seeks every timeline within
 * the loop. applyTimeline animates a widget layer according to its aspect ratio.
 */
package pc

import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.mediasdk.module.entity.TimeRange
import com.prisario.mediasdk.module.opengl.filter.AnimatedFilter
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION
import app.theme.ThemeBase
import t5.ActionItem

open class GlobalGifTheme : ThemeBase() {

    override fun getDuration(): Int {
        return 1000
    }

    override fun getClipCount(): Int {
        return 1
    }

    /**
     * The three fixed segments add up to 134 + 733 + 133 = 1000. A longer duration adds a tail
     * segment for the remainder, so 1500 gives a fourth segment of 500, while 1000 or less adds
     * none.
     */
    override fun createActions(current: Int, duration: Long): ArrayList<ThemeAction?> {
        val actions = ArrayList<ThemeAction?>()
        actions.add(MoveAction(134, width, height,true).setOffsets(0f, 1f).build())
        actions.add(MoveAction(733, width, height,true).build())
        actions.add(MoveAction(133, width, height,true).setOffsets(1f, 0f).build())
        if (duration > 1000) {
            actions.add(MoveAction((duration - 1000).toInt(), width, height,true).build())
        }
        return actions
    }


    override fun getTimeRange(current: Int): TimeRange {
        return TimeRange(0, 1000, 0, 0, 1000 * 1L)
    }


    /**
     * hostActions must be non-null and hold at least four entries, one per filter, or the !! or
     * the index lookup throws. Each listener is attached before onCreate and
     * onSizeChanged(this.width, this.height) run for that filter.
     */
    override fun setupFilters(hostActions: MutableList<MutableList<ActionItem?>?>?, width: Int) {
        globalizedGifOriginFilters = listOf<AnimatedFilter>(
            AnimatedFilter(),
            AnimatedFilter(),
            AnimatedFilter(),
            AnimatedFilter()
        )
        val orientations = listOf<ORIENTATION>(
            ORIENTATION.LEFT_TOP,
            ORIENTATION.LEFT_BOTTOM,
            ORIENTATION.RIGHT_TOP,
            ORIENTATION.RIGHT_BOTTOM
        )
        for ((index, filter) in globalizedGifOriginFilters.withIndex()) {
            filter.setBitmaps(hostActions!![index])
            if (index == 2) {
                // Filter 2 animates from TOP for a portrait size such as 720x1280, and from
                // RIGHT_TOP for a landscape or square size.
                filter.setOnSizeChangedListener(AnimatedFilter.OnSizeChangeListener { width, height ->
                    if (width < height) {
                        filter.animate(width, height, ORIENTATION.TOP, 0f, 1f)
                    } else {
                        filter.animate(width, height, ORIENTATION.RIGHT_TOP, 0f, 1f)
                    }
                })
            } else {
                filter.setOnSizeChangedListener(AnimatedFilter.OnSizeChangeListener { width, height ->
                    filter.animate(width, height, orientations[index], 0f, 1f)
                })
            }
            filter.onCreate()
            filter.onSizeChanged(this.width, this.height)
        }
    }

    /**
     * Portrait layers get applyAnimation(0f, 0.6f, 2f); landscape layers animate from BOTTOM up to
     * 3f, and square ones up to 2f.
     */
    override fun applyTimeline(currentClipIndex: Int, layer: WidgetTimeline?) {
        if (layer != null) {
            if (layer.getWidth() < layer.getHeight()) {
                layer.applyAnimation(0f, 0.6f, 2f)
            } else if (layer.getWidth() > layer.getHeight()) {
                layer.applyOrientation(ORIENTATION.BOTTOM, 0f, 3f)
            } else {
                layer.applyOrientation(ORIENTATION.BOTTOM, 0f, 2f)
            }
        }
    }

    override fun drawFilters(timestamp: Int) {
        baseFilter.drawFrame()
        if (!ListUtils.isEmpty(this.globalizedGifOriginFilters)) {
            for (filter in globalizedGifOriginFilters) {
                filter.draw()
            }
        }
        // Timelines are seeked modulo loopLength, so with a loopLength of 1000 a timestamp of 2350
        // seeks to 350.
        for (timeline in timelines) {
            timeline.seekTo(timestamp % loopLength)
        }
    }
}

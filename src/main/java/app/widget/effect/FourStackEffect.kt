/*
 * Builds a four-part widget theme in which each part is an AnimatedFilter with its own group of
 * widget actions and its own scaling rule for the current size. setupFilters creates the four
 * filters in order, so a filter's position in filters is the 2240-wide time slot that drawLayer
 * gives it. drawLayer hides the list from the base class while it draws, then advances only the
 * filter for the current slot. onMediaChanged swaps in an empty list, so setupFilters must run
 * again before the next drawLayer.
 */
package app.widget.effect

import app.action.ActionItem
import app.config.AppConfig
import app.theme.widget2.WidgetSwingTheme
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.entity.TimeRange
import com.prisario.mediasdk.module.opengl.filter.AnimatedFilter
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION

class FourStackEffect : WidgetSwingTheme() {

    private fun scaleRightTopByRatio(filter: AnimatedFilter, w: Int, h: Int) {
        // A 9:16 ratio grows to 1.6 from the right-top corner; every other ratio grows to 2.0.
        val scale = if (AppConfig.ratioType == RatioType._9_16) 1.6f else 2.0f
        filter.setScalingAnimation(w, h, ORIENTATION.RIGHT_TOP, 0f, scale)
    }

    private fun scaleBottomByFour(filter: AnimatedFilter, w: Int, h: Int) {
        filter.setScalingAnimation(w, h, ORIENTATION.BOTTOM, 0f, 4f)
    }

    private fun scaleBottomByCompare(filter: AnimatedFilter, w: Int, h: Int) {
        // Landscape sizes (e.g. 1920x1080) scale to 2, portrait sizes to 1.2 and square sizes to
        // 1.5.
        when {
            w > h -> filter.setScalingAnimation(w, h, ORIENTATION.BOTTOM, 0f, 2f)
            w < h -> filter.setScalingAnimation(w, h, ORIENTATION.BOTTOM, 0f, 1.2f)
            else  -> filter.setScalingAnimation(w, h, ORIENTATION.BOTTOM, 0f, 1.5f)
        }
    }

    private fun scaleBottomBySize(filter: AnimatedFilter, w: Int, h: Int) {
        // Square sizes take the else branch with landscape sizes and get 3.
        if (w < h) filter.setScalingAnimation(w, h, ORIENTATION.BOTTOM, 0f, 2f)
        else filter.setScalingAnimation(w, h, ORIENTATION.BOTTOM, 0f, 3f)
    }

    override fun getTimeRange(frameCount: Int): TimeRange {
        // Index 0 maps to 0–2240, the first filter's slot; any other index maps to 6720–11200,
        // which starts at the fourth slot.
        return if (frameCount == 0) TimeRange(0, 2240) else TimeRange(6720, 11200)
    }

    override fun setupFilters(actionGroups: List<List<ActionItem>>?, frameIndex: Int) {
        AnimatedFilter().also {
            // Throws if actionGroups is null; the list needs at least four groups, read as indexes
            // 0 to 3 below.
            it.setWidgetActions(actionGroups!![0])
            it.setOnSizeChangedListener { w, h -> scaleRightTopByRatio(it, w, h) }
            it.onCreate()
            it.onSizeChanged(width, height)
            filters.add(it)
        }

        AnimatedFilter().also {
            it.setWidgetActions(actionGroups[1])
            it.setOnSizeChangedListener { w, h -> scaleBottomByFour(it, w, h) }
            it.onCreate()
            it.onSizeChanged(width, height)
            filters.add(it)
        }

        AnimatedFilter().also {
            it.setWidgetActions(actionGroups[2])
            it.setOnSizeChangedListener { w, h -> scaleBottomByCompare(it, w, h) }
            it.onCreate()
            it.onSizeChanged(width, height)
            filters.add(it)
        }

        AnimatedFilter().also {
            it.setWidgetActions(actionGroups[3])
            it.setOnSizeChangedListener { w, h -> scaleBottomBySize(it, w, h) }
            it.onCreate()
            it.onSizeChanged(width, height)
            filters.add(it)
        }
    }

    override fun applyWidgetAnimation(frameIndex: Int, widgetTimeExample: WidgetTimeline) {
        when (frameIndex) {
            0 -> widgetTimeExample.setAnimation(ORIENTATION.BOTTOM, 0f, 4f)
            // Only a square frame gets 2; portrait and landscape both get 1.5. Indexes other than
            // 0 and 1 set no animation.
            1 -> widgetTimeExample.setAnimation(ORIENTATION.LEFT_TOP, 0f, if (width < height) 1.5f
            else if (width > height) 1.5f else 2f)
        }
    }

    override fun onMediaChanged(media: MediaItem?, index: Int) {
        super.onMediaChanged(media, index)
        filters = ArrayList()
    }

    override fun drawLayer(index: Int) {
        // Let the base class draw without these filters; only the one for the current time slot is updated below
        val temp = filters
        filters = null
        super.drawLayer(index)
        filters = temp
        // Slots are 2240 wide: time 3000 is below 4480 and updates filters[1], and any time from
        // 6720 on goes to filters[3].
        if (time < 2240) {
            filters[0].updateTime(time)
        } else if (time < 4480) {
            filters[1].updateTime(time)
        } else if (time < 6720) {
            filters[2].updateTime(time)
        } else {
            filters[3].updateTime(time)
        }
    }
}

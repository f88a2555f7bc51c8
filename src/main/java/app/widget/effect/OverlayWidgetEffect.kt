/*
 * Draws a clip effect from two bitmaps: one background over the whole duration, and a second held
 * in an ImageOriginFilter. Each item's widget actions are faded to 0.2 alpha. setupMipmaps and
 * ensureDimensions create that filter only when it is missing. onSizeChanged resizes it and then
 * raises the first clip filter's scaling.
 */
package app.widget.effect

import android.graphics.Bitmap
import app.clip.ClipEffectBase
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.TimeRange
import com.prisario.mediasdk.module.opengl.filter.ImageOriginFilter
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION

class OverlayWidgetEffect : ClipEffectBase() {
    override fun getTimeRange(actionGroupIndex: Int): TimeRange? {
        return null
    }

    override fun prepareItemActions(index: Int, item: MediaItem) {
        // The index wraps over the action groups: with 3 groups, item 4 uses group 1. A missing
        // group is skipped.
        val actions: ArrayList<ThemeAction>? = widgetActions.get(index % getActionCount())
        if (actions != null) {
            for (action in actions) {
                action.setAlpha(0.2f)
            }
        }
    }

    override fun setupMipmaps(widgetMipmaps: MutableList<Bitmap>): Boolean {
        val background = TimeRange(0, duration)
        // Needs at least two bitmaps: index 0 covers 0 to duration, and index 1 feeds the
        // dimensions filter.
        background.setBitmap(widgetMipmaps.get(0))
        addTimeRange(background)
        if (dimensions == null) {
            dimensions = ImageOriginFilter()
        }
        ImageOriginFilter.init(dimensions as ImageOriginFilter, widgetMipmaps.get(1), width, height)
        return false
    }

    override fun applyWidgetAnimation(frameIndex: Int, widgetTimeExample: WidgetTimeline) {
    }

    override fun onSizeChanged(width: Int, height: Int, w: Int, h: Int, tw: Int, th: Int) {
        super.onSizeChanged(width, height, w, h, tw, th)
        dimensions.onSizeChanged(w, h)
        val scalings: FloatArray = clipFilters.get(0).getScalingValues(ORIENTATION.TOP, 0f, 1.25f)
        // Entries 1, 3, 5 and 7 of the TOP scaling (0 to 1.25) are each raised by 0.1 before the
        // values are applied again.
        scalings[1] += 0.1f
        scalings[3] += 0.1f
        scalings[5] += 0.1f
        scalings[7] += 0.1f
        clipFilters.get(0).adjustScalingByCube(scalings)
    }

    override fun ensureDimensions() {
        if (dimensions == null) {
            dimensions = ImageOriginFilter()
            dimensions.create()
        }
    }
}

/*
 * Single-clip theme that points each item's timeline along (0, 0, 1), does nothing when an item is
 * bound, and gives every index the same fixed time range.
 */
package app.transition.layer;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.TimeRange;
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline;

import app.clip.SingleClipBase;

public final class SingleClipTheme extends SingleClipBase {
    @Override
    protected void configureTimeline(int index, WidgetTimeline widgetTimeline) {
        if (widgetTimeline != null) {
            widgetTimeline.setDirection(0.0f, 0.0f, 1.0f);
        }
    }

    @Override
    protected void onItemBound(MediaItem mediaItem, int index) {
    }

    @Override
    protected TimeRange getTimeRange(int index) {
        // The index is ignored, so every clip receives an identical range.
        return new TimeRange(0, 0, 10500, 0, 10500);
    }
}

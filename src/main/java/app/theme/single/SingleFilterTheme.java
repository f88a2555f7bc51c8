/*
 * Builds a one-bitmap theme lasting 10600. It uses one timeline widget over the whole duration,
 * drawn with the second bitmap of the given list, and one animated filter fed with the media
 * item's first dynamic bitmap. Each chooses its motion range from the current aspect: the widget
 * moves toward TOP and the filter toward BOTTOM. The range is 0 to 1 when the surface is taller
 * and 0 to 2 otherwise. The widget is updated through a size listener, and the filter through
 * onFilterSizeChanged, which waits for setupFilters to run.
 */
package app.theme.single;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.TimeRange;
import com.prisario.mediasdk.module.opengl.filter.AnimatedFilter;
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.Collections;
import java.util.List;

import basetheme.BaseBitmapTheme;

public class SingleFilterTheme extends BaseBitmapTheme {
    /**
     * A square surface counts as landscape here: 1080x1920 gives end 1.0, but 1080x1080 gives 2.0.
     */
    private static void applyTopOrientation(WidgetTimeline widget, int width, int height) {
        if (width < height) {
            widget.setOrientation(AnimateInfo.ORIENTATION.TOP, 0.0f, 1.0f);
        } else {
            widget.setOrientation(AnimateInfo.ORIENTATION.TOP, 0.0f, 2.0f);
        }
    }

    @Override
    protected int getDuration() {
        return 10600;
    }

    @Override
    protected TimeRange createTimeRange(int i10) {
        return null;
    }

    @Override
    protected boolean addBitmapWidget(List<Bitmap> map) {
        // Reads index 1, so the list needs at least two bitmaps; the range runs from 0 to the full
        // duration.
        TimeRange range = new TimeRange(0L, getDuration(), map.get(1));
        WidgetTimeline widget = createWidget(range);
        // The lambda captures the widget, so its orientation is recomputed on every size change.
        widget.setOnSizeChangedListener((w, h) -> {
            applyTopOrientation(widget, w, h);
        });
        return true;
    }

    @Override
    protected void onWidgetAdded(int i10, WidgetTimeline widgetTimeline) {
    }

    @Override
    public void updateLayout(int i10, int i11, int i12, int i13, int i14, int i15) {
        super.updateLayout(i10, i11, i12, i13, i14, i15);
    }

    @Override
    protected void setupFilters(MediaItem mediaItem, int i10) {
        // singletonList cannot grow, but its one filter can still be configured; the item needs at
        // least one dynamic bitmap.
        themeFilters = Collections.singletonList(new AnimatedFilter());
        themeFilters.get(0).setBitmaps(mediaItem.getDynamicMitmaps().get(0));
    }

    @Override
    protected void onFilterSizeChanged(int action, int width, int height) {
        // Skips size changes that arrive before setupFilters has created the list.
        if (themeFilters == null) return;

        // Unlike applyTopOrientation, a square surface counts as portrait here, so 1080x1080 gives
        // end 1.0.
        if (width <= height) {
            themeFilters.get(0).setMovement(width, height, AnimateInfo.ORIENTATION.BOTTOM, 0.0f, 1.0f);
        } else {
            themeFilters.get(0).setMovement(width, height, AnimateInfo.ORIENTATION.BOTTOM, 0.0f, 2.0f);
        }
    }
}

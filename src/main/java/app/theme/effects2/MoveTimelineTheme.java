/*
 * Theme lasting 7000 units, split into two equal halves, with seven widgets that each get one
 * MoveAction spanning the surface size. Per-widget time ranges and timelines are left to the base
 * class: getTimeRange returns null and setupWidgetTimeline does nothing. Matrix filters get a
 * flipped original matrix after base setup, and release destroys and clears them.
 */
package app.theme.effects2;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.entity.TimeRange;
import com.prisario.mediasdk.module.opengl.filter.MatrixFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;

import java.util.ArrayList;
import java.util.List;

import app.theme.ThemeBase;
import kotlin.collections.q_2;

public final class MoveTimelineTheme extends ThemeBase {

    @Override
    protected int getDuration() {
        return 7000;
    }

    @Override
    protected List<TimeRange> getTimeRanges() {
        // Hard-coded as half of 7000, so changing getDuration alone moves the second range's end
        // but not this split point.
        int half = 3500;
        return q_2.l(new TimeRange(0, half),
                new TimeRange(half, getDuration()));
    }

    @Override
    protected Void getTimeRange(int index) {
        return null;
    }

    @Override
    protected int getWidgetCount() {
        return 7;
    }

    @Override
    protected ArrayList<ThemeAction> createWidgetActions(int index, long duration) {
        ArrayList<ThemeAction> arrayList = new ArrayList<>();
        // duration is narrowed from long to int, so values beyond Integer.MAX_VALUE would wrap.
        arrayList.add(new MoveAction((int) duration, surfaceWidth, surfaceHeight, true).build());
        return arrayList;

    }

    @Override
    protected void setupWidgetTimeline(int index, WidgetTimeline timeline) {

    }

    @Override
    protected void setupFilter(int i2, MatrixFilter matrixFilter) {
        super.setupFilter(i2, matrixFilter);
        if (matrixFilter != null) {
            float[] original = com.prisario.mediasdk.common.utils.MatrixUtils.getOriginalMatrix();
            MatrixUtils.flip(original, false, true);
            matrixFilter.setMatrix(original);
        }
    }

    @Override
    public void release() {
        if (matrixFilters != null) {
            for (MatrixFilter filter : matrixFilters) {
                filter.onDestroy();
            }
            matrixFilters.clear();
        }
    }
}

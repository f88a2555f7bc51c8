/*
 * Sequential three-segment theme lasting 2000 ms in which each segment briefly fades and zooms in,
 * then holds, all drawn through a vertically flipped matrix. getTimeRanges splits the total into
 * near-equal thirds, and createActions builds each segment's two actions from the duration it is
 * given. The timeline hook does nothing.
 */
package app.transition.layer;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.entity.TimeRange;
import com.prisario.mediasdk.module.opengl.filter.MatrixFilter;
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.q_2;

import app.theme.ThemeBase;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;

public final class VerticalFlipTheme extends ThemeBase {
    @Override
    protected int getSegmentCount() {
        return 3;
    }

    @Override
    protected Void getExtraData(int index) {
        return null;
    }

    @Override
    protected List<TimeRange> getTimeRanges() {
        // The bounds 0–666, 666–1333 and 1333–2000 meet end to start and stop exactly at
        // getTotalDuration, so changing the total means changing these too.
        return q_2.n(new TimeRange[]{new TimeRange(0L, 666L), new TimeRange(666L, 1333L), new TimeRange(1333L, 2000L)});
    }

    @Override
    protected boolean isSequential() {
        return true;
    }

    @Override
    protected int getTotalDuration() {
        return 2000;
    }

    @Override
    protected ArrayList<ThemeAction> createActions(int index, long duration) {
        ArrayList<ThemeAction> arrayList = new ArrayList<>();
        // a short fade and zoom in, then hold for the rest of the duration
        arrayList.add(new MoveAction(166, this.width, this.height, true).fade(0.3f, 1.0f).scale(5.0f, 1.0f, false).build());
        // The hold fills whatever the 166 ms intro leaves: a 666 ms segment gets 500 ms; a
        // duration under 166 gives a negative length.
        arrayList.add(new MoveAction((int) (duration - 166), this.width, this.height, true).build());
        return arrayList;
    }

    @Override
    protected void configureFilter(int index, MatrixFilter matrixFilter) {
        // A null filter is left as it is; otherwise the flipped matrix is built fresh on each
        // call.
        if (matrixFilter != null) {
            // flip the frame vertically
            float[] originalMatrix = MatrixUtils.getOriginalMatrix();
            MatrixUtils.flip(originalMatrix, false, true);
            matrixFilter.setMatrix(originalMatrix);
        }
    }

    @Override
    protected void setupTimeline(int index, WidgetTimeline timeline) {
    }
}

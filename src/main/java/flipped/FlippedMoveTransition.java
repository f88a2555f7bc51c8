/*
 * Defines a ThemeBase with one move action for each position, covering one time range from 0 to
 * Long.MAX_VALUE. It adds no extra range and no widget setup, and it flips each non-null filter's
 * matrix vertically after the base filter setup.
 */
package flipped;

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

public final class FlippedMoveTransition extends ThemeBase {
    @Override
    protected int getActionCount() {
        return 1;
    }

    @Override
    protected ArrayList<ThemeAction> createActions(int pos, long timeMs) {
        ArrayList<ThemeAction> list = new ArrayList<>();
        // The action spans the whole timeMs, narrowed to int, and starts from this.startX and
        // this.startY.
        list.add(new MoveAction((int) timeMs, this.startX, this.startY, true).build());
        return list;
    }

    @Override
    protected void setupWidget(int index, WidgetTimeline animate) {
    }

    @Override
    protected List<TimeRange> getTimeRanges() {
        return q_2.e(new TimeRange(0L, Long.MAX_VALUE));
    }

    @Override
    protected TimeRange createExtra(int pos) {
        // Returning null means no position gets an extra time range.
        return null;
    }

    @Override
    protected void setupFilter(int pos, MatrixFilter filter) {
        super.setupFilter(pos, filter);
        if (filter != null) {
            // flip vertically
            float[] matrix = MatrixUtils.getOriginalMatrix();
            MatrixUtils.flip(matrix, false, true);
            filter.setMatrix(matrix);
        }
    }
}

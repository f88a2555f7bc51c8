/*
 * Timed filter action that runs over one range from 0 to Long.MAX_VALUE and defines no action
 * items. After the parent sets up each matrix filter, it flips that filter's base matrix. release
 * destroys every filter and empties the list.
 */
package app.theme.effects2;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.entity.TimeRange;
import com.prisario.mediasdk.module.opengl.filter.MatrixFilter;

import java.util.List;

import kotlin.collections.q_2;
import timed.TimedFilterAction;
import item.ActionItem;

public final class FlipTimedFilterAction extends TimedFilterAction {

    @Override
    protected List<TimeRange> getTimeRanges() {
        return q_2.e(new TimeRange(0, Long.MAX_VALUE));
    }

    @Override
    protected void initActionItems(List<List<ActionItem>> list, int i) {

    }

    @Override
    protected void setupFilter(int i2, MatrixFilter matrixFilter) {
        super.setupFilter(i2, matrixFilter);
        // The parent's matrix is overwritten: a fresh original matrix is flipped with only the
        // second flag set, then applied.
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
        }
        if (matrixFilters != null)
            matrixFilters.clear();
    }
}

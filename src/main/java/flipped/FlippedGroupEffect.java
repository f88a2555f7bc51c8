/*
 * Runs a BlurActionTheme over one time range from 0 to Long.MAX_VALUE and flips each non-null
 * filter's matrix vertically after the base setup. It releases by destroying every filter and
 * clearing the list.
 */
package flipped;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.entity.TimeRange;
import com.prisario.mediasdk.module.opengl.filter.MatrixFilter;

import java.util.List;

import app.theme4.BlurActionTheme;
import kotlin.collections.q_2;
import items.ActionItem;

public final class FlippedGroupEffect extends BlurActionTheme {
    @Override
    protected List<TimeRange> getTimeRanges() {
        return q_2.e(new TimeRange(0L, Long.MAX_VALUE));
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

    @Override
    public void release() {
        if (this.filters != null) {
            for (MatrixFilter next : this.filters) {
                next.onDestroy();
            }
            this.filters.clear();
        }
    }

    /**
     * The empty body means this class sets up no action items for any position.
     */
    @Override
    protected void setupActionItems(List<List<ActionItem>> list, int pos) {
    }
}

/*
 * Applies a flipped transform matrix to each matrix filter the base theme attaches, over one time
 * range that spans all of playback. On release it destroys and clears those filters. setActions
 * adds no actions.
 */
package app.theme.filter;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.entity.TimeRange;
import com.prisario.mediasdk.module.opengl.filter.MatrixFilter;

import java.util.List;

import kotlin.collections.q_2;
import base.BaseFilterTheme;
import model.ActionItem;

public final class FlipFilterTheme extends BaseFilterTheme {
    @Override
    protected List<TimeRange> getTimeRanges() {
        // One range from 0 to Long.MAX_VALUE keeps the flip active across the whole timeline.
        return q_2.n(new TimeRange(0, Long.MAX_VALUE));
    }

    @Override
    protected void setActions(List<List<ActionItem>> mActionList, int themeID) {
    }

    @Override
    protected void onFilterAttached(int index, MatrixFilter filter) {
        super.onFilterAttached(index, filter);
        if (filter != null) {
            float[] matrix = MatrixUtils.getOriginalMatrix();
            // The flip starts from a fresh matrix from getOriginalMatrix, with only the second
            // flag set.
            MatrixUtils.flip(matrix, false, true);
            filter.setMatrix(matrix);
        }
    }

    @Override
    public void releaseFilters() {
        if (filters != null) {
            for (MatrixFilter matrixFilter : filters) {
                matrixFilter.onDestroy();
            }
            // Clearing after destroy stops a later release from calling onDestroy again on the
            // same filters.
            filters.clear();
        }
    }


}

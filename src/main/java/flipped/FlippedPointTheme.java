/*
 * Gives a TimelineTheme one time range from 0 to Long.MAX_VALUE and no extra range for any
 * position.
 */
package flipped;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.entity.TimeRange;
import com.prisario.mediasdk.module.opengl.filter.MatrixFilter;

import java.util.List;

import kotlin.collections.q_2;
import timeline.TimelineTheme;

public final class FlippedPointTheme extends TimelineTheme {
    @Override
    protected List<TimeRange> getTimeRanges() {
        return kotlin.collections.q_2.e(new TimeRange(0L, Long.MAX_VALUE));
    }

    @Override
    protected TimeRange createExtra(int pos) {
        return null;
    }

    @Override
    protected void setupFilter(int pos, MatrixFilter filter) {
        // super.setupFilter is not called here, so each non-null filter receives only the flipped
        // matrix that MatrixUtils.flip returns.
        if (filter != null) {
            // flip vertically
            filter.setMatrix(MatrixUtils.flip(MatrixUtils.getOriginalMatrix(), false, true));
        }
    }
}

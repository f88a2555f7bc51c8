/*
 * Applies the same single time range and vertical flip to a particle.ParticleTheme: getTimeRanges
 * covers 0 to Long.MAX_VALUE, and setupFilter replaces the matrix after the base setup, skipping
 * null filters.
 */
package flipped;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.entity.TimeRange;
import com.prisario.mediasdk.module.opengl.filter.MatrixFilter;

import java.util.List;

import kotlin.collections.q_2;

import particle.ParticleTheme;

public final class FlippedFilterTransition extends ParticleTheme {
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

    /**
     * Destroys every filter and leaves the list empty but non-null, so a repeat call does no work.
     */
    @Override
    public void release() {
        if (this.filters != null) {
            for (MatrixFilter next : this.filters) {
                next.onDestroy();
            }
            this.filters.clear();
        }
    }
}

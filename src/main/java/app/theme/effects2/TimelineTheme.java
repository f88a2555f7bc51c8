/*
 * Particle theme lasting 6800 units in three consecutive ranges. Its matrix filters get a flipped
 * original matrix after base setup and are destroyed and cleared on release.
 */
package app.theme.effects2;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.entity.TimeRange;
import com.prisario.mediasdk.module.opengl.filter.MatrixFilter;

import java.util.List;

import kotlin.collections.q_2;
import particle.theme.ParticleTheme;

public final class TimelineTheme extends ParticleTheme {

    @Override
    protected int getDuration() {
        return 6800;
    }

    @Override
    protected List<TimeRange> getTimeRanges() {
        // The ranges meet end to start: 0–2800, then 2800–4800 (2000 long), then 4800 up to
        // getDuration's 6800 (another 2000). Changing the duration only stretches the last range.
        return q_2.l(new TimeRange(0, 2800),
                new TimeRange(2800, 4800),
                new TimeRange(4800, getDuration())
        );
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

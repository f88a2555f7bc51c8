/*
 * Reports three layers for a ThemeClipBase, plus one clip range from 0 to Long.MAX_VALUE built
 * with q_2.n.
 */
package flipped;

import java.util.List;

import kotlin.collections.q_2;

import app.theme.ThemeClipBase;
import com.prisario.mediasdk.module.entity.TimeRange;

public final class TripleLayerTheme extends ThemeClipBase {
    @Override
    protected List<TimeRange> getClipRanges() {
        return q_2.n(new TimeRange(0L, Long.MAX_VALUE));
    }

    @Override
    public int getLayerCount() {
        return 3;
    }
}

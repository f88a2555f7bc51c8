/*
 * Single-range action whose only time range runs from 0 to Long.MAX_VALUE; getTimeRange returns
 * null for every index.
 */
package app.theme.effects2;

import com.prisario.mediasdk.module.entity.TimeRange;

import java.util.List;

import range.SingleRangeAction;
import kotlin.collections.q_2;

public final class SingleRangeTheme extends SingleRangeAction {

    @Override
    protected List<TimeRange> getTimeRanges() {
        return q_2.e(new TimeRange(0, Long.MAX_VALUE));
    }

    @Override
    protected TimeRange getTimeRange(int i2) {
        return null;
    }
}

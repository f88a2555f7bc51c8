/*
 * Looks up each slot's duration in the shared DurationTable instance and passes the index through
 * unchanged.
 */
package app.effect.preset;

import base.TimingEffect;
import timing.DurationTable;

public final class DelegatingTimingEffect extends TimingEffect {
    @Override
    public long getDuration(int i) {
        return DurationTable.INSTANCE.getDuration(i);
    }
}

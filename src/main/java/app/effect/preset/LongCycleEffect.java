/*
 * Slot durations repeat every 29 slots: 3930 for the first, 4803 for the last and 3600 in between.
 */
package app.effect.preset;

import base.TimingEffect;

public final class LongCycleEffect extends TimingEffect {
    @Override
    public long getDuration(int i) {
        int i2 = i % 29;
        if (i2 == 0) {
            return 3930L;
        }
        return i2 != 28 ? 3600L : 4803L;
    }
}

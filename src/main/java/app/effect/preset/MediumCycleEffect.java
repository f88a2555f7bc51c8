/*
 * Slot durations repeat every 39 slots: 2050 for slot 0, 1712 for slot 38 and 1333 otherwise.
 */
package app.effect.preset;

import base.TimingEffect;

public final class MediumCycleEffect extends TimingEffect {
    @Override
    public long getDuration(int i) {
        int i2 = i % 39;
        if (i2 == 0) {
            return 2050L;
        }
        return i2 != 38 ? 1333L : 1712L;
    }
}

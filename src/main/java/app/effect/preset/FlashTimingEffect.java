/*
 * Slot durations repeat every 12 slots: 1566 for the first, 3012 for the last and 2050 for the
 * rest.
 */
package app.effect.preset;

import base.TimingEffect;

public final class FlashTimingEffect extends TimingEffect {
    @Override
    public long getDuration(int i) {
        int i2 = i % 12;
        if (i2 == 0) {
            return 1566L;
        }
        return i2 != 11 ? 2050L : 3012L;
    }
}

/*
 * Uses the same 12-slot duration cycle as FlashTimingEffect and a white flash transition for every
 * slot.
 */
package app.effect.preset;

import com.prisario.mediasdk.module.opengl.transition.TransitionFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import base.TimingEffect;

public final class FlashWhiteEffect extends TimingEffect {
    @Override
    public long getDuration(int i) {
        // For example, i=23 gives 3012, i=24 gives 1566 and i=5 gives 2050.
        int i2 = i % 12;
        if (i2 == 0) {
            return 1566L;
        }
        return i2 != 11 ? 2050L : 3012L;
    }

    @Override
    public TransitionFilter createTransitionFilter(int i) {
        return TransitionFactory.create(TransitionType.FLASH_WHITE);
    }
}

/*
 * Repeats slot durations every 43 slots and uses a white flash transition for every slot.
 */
package app.effect.preset;

import com.prisario.mediasdk.module.opengl.transition.TransitionFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import base.TimingEffect;

public final class FlashWhiteSlowEffect extends TimingEffect {
    @Override
    public long getDuration(int i) {
        // For example, i=42 gives 2590, i=43 gives 1460 and i=10 gives 1900.
        int i2 = i % 43;
        if (i2 == 0) {
            return 1460L;
        }
        return i2 != 42 ? 1900L : 2590L;
    }

    @Override
    public TransitionFilter createTransitionFilter(int i) {
        return TransitionFactory.create(TransitionType.FLASH_WHITE);
    }
}

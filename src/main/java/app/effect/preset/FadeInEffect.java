/*
 * Gives slot durations in a cycle that repeats every 68 slots, and a fade-in transition for every
 * slot.
 */
package app.effect.preset;

import com.prisario.mediasdk.module.opengl.transition.TransitionFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import base.TimingEffect;

public final class FadeInEffect extends TimingEffect {
    @Override
    public long getDuration(int i) {
        // i=68 gives 1966 and i=135 gives 2667; other slots give 1800. A negative index keeps a
        // negative remainder and also gets 1800.
        int i2 = i % 68;
        if (i2 == 0) {
            return 1966L;
        }
        return i2 != 67 ? 1800L : 2667L;
    }

    @Override
    public TransitionFilter createTransitionFilter(int i) {
        return TransitionFactory.create(TransitionType.FADE_IN);
    }
}

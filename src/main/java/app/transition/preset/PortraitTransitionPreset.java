/*
 * Fixes the transition to PORTRAIT at a 9:16 ratio and gives clip durations in a cycle of 13
 * indexes.
 */
package app.transition.preset;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.transition.TransitionType2;

import n6.RatioTransitionTemplate;

public final class PortraitTransitionPreset extends RatioTransitionTemplate {
    private final TransitionType2 transition = TransitionType2.PORTRAIT;
    private final RatioType ratioType = RatioType._9_16;

    @Override
    public TransitionType2 getTransition() {
        return transition;
    }

    @Override
    public RatioType getRatioType() {
        return ratioType;
    }

    @Override
    public long getDuration(int index) {
        // Index 0 of each cycle lasts 2000 ms, index 12 lasts 3128 ms and the rest 1835 ms; for
        // example, index 25 gives 25 % 13 = 12, so 3128. A negative index gives a negative
        // remainder and 1835.
        switch (index % 13) {
            case 0:
                return 2000;
            case 12:
                return 3128;
            default:
                return 1835;
        }
    }
}

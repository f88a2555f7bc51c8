/*
 * Selects CYCLE_THIRTY_NINE and gives durations in a cycle of 39 indexes: the first 2050 ms, the
 * last 1712 ms, all others 1333 ms.
 */
package app.transition.preset;

import com.prisario.mediasdk.module.opengl.transition.TransitionType2;

import n6.TransitionTemplate;

public final class TransitionPresetThirtyNine extends TransitionTemplate {
    private final TransitionType2 transition = TransitionType2.CYCLE_THIRTY_NINE;

    @Override
    public TransitionType2 getTransitionType() {
        return transition;
    }

    @Override
    public long getDuration(int index) {
        // For example, index 77 gives 77 % 39 = 38, so 1712 ms.
        switch (index % 39) {
            case 0:
                return 2050;
            case 38:
                return 1712;
            default:
                return 1333;
        }
    }
}

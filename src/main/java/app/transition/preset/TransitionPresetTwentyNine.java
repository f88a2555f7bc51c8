/*
 * Selects CYCLE_TWENTY_NINE and gives durations in a cycle of 29 indexes: the first 3930 ms, the
 * last 4803 ms, all others 3600 ms.
 */
package app.transition.preset;

import com.prisario.mediasdk.module.opengl.transition.TransitionType2;

import n6.TransitionTemplate;

public final class TransitionPresetTwentyNine extends TransitionTemplate {
    private final TransitionType2 transition = TransitionType2.CYCLE_TWENTY_NINE;

    @Override
    public TransitionType2 getTransitionType() {
        return transition;
    }

    @Override
    public long getDuration(int index) {
        // For example, index 57 gives 57 % 29 = 28, so 4803 ms.
        switch (index % 29) {
            case 0:
                return 3930;
            case 28:
                return 4803;
            default:
                return 3600;
        }
    }
}

/*
 * Selects CYCLE_TWELVE and gives durations in a cycle of 12 indexes: the first 2033 ms, the last
 * 3558 ms, all others 3550 ms.
 */
package app.transition.preset;

import com.prisario.mediasdk.module.opengl.transition.TransitionType2;

import n6.TransitionTemplate;

public final class TransitionPresetTwelve extends TransitionTemplate {
    private final TransitionType2 transition = TransitionType2.CYCLE_TWELVE;

    @Override
    public TransitionType2 getTransitionType() {
        return transition;
    }

    @Override
    public long getDuration(int index) {
        // For example, index 23 gives 23 % 12 = 11, so 3558 ms.
        switch (index % 12) {
            case 0:
                return 2033;
            case 11:
                return 3558;
            default:
                return 3550;
        }
    }
}

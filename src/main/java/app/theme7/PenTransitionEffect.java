/*
 * A pen transition whose duration repeats every 11 indexes: 1333 at position 0, 2145 at position
 * 10 and 2400 elsewhere.
 */
package app.theme7;

import com.prisario.mediasdk.module.opengl.transition.TransitionType2;

import overlay.TransitionOverlay;

public final class PenTransitionEffect extends TransitionOverlay {

    private final TransitionType2 transitionType = TransitionType2.PEN;

    @Override
    public long getDuration(int index) {
        // For example, index 21 gives 21 % 11 = 10, which returns 2145.
        int i = index % 11;
        if (i == 0) {
            return 1333;
        } else if (i == 10) {
            return 2145;
        } else {
            return 2400;
        }
    }

    @Override
    public TransitionType2 getTransitionType() {
        return transitionType;
    }
}

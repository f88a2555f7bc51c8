/*
 * A camera transition whose duration repeats every 68 indexes: 1966 at position 0, 2667 at
 * position 67 and 1800 elsewhere.
 */
package app.theme7;

import com.prisario.mediasdk.module.opengl.transition.TransitionType2;

import overlay.TransitionOverlay;

public final class CameraTransitionEffect extends TransitionOverlay {

    private final TransitionType2 transitionType = TransitionType2.CAMERA;

    @Override
    public long getDuration(int index) {
        // For example, index 135 gives 135 % 68 = 67, which returns 2667.
        int i = index % 68;
        if (i == 0) {
            return 1966;
        } else if (i == 67) {
            return 2667;
        } else {
            return 1800;
        }
    }

    @Override
    public TransitionType2 getTransitionType() {
        return transitionType;
    }
}

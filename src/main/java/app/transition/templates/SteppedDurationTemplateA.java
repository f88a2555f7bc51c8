/*
 * A stepped transition whose durations repeat every 25 frames: 1880 for the first frame, 2436 for
 * the last and 2100 for those between.
 */
package app.transition.templates;

import com.prisario.mediasdk.module.opengl.transition.TransitionType2;

import template.TransitionTemplateBase;

// 时长模板
public final class SteppedDurationTemplateA extends TransitionTemplateBase {

    @Override
    public long getFrameDuration(int frameIndex) {
        // Wrapping makes 25 give 1880 and 49 give 2436. A negative index such as -1 stays negative
        // and falls through to 2100.
        frameIndex %= 25;
        switch (frameIndex) {
            case 0:
                return 1880;
            case 24:
                return 2436;
            default:
                return 2100;
        }
    }

    @Override
    public TransitionType2 getTransition() {
        return transition;
    }

    private final TransitionType2 transition = TransitionType2.STEPPED;
}

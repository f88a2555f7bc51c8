/*
 * Uses the same 25-frame duration cycle as SteppedDurationTemplateA but pairs it with the
 * STEPPED_ALT transition.
 */
package app.transition.templates;

import com.prisario.mediasdk.module.opengl.transition.TransitionType2;

import template.TransitionTemplateBase;

// 时长模板
public final class SteppedDurationTemplateB extends TransitionTemplateBase {

    @Override
    public long getFrameDuration(int frameIndex) {
        // One full cycle totals 1880 + 23 × 2100 + 2436 = 52616.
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

    private final TransitionType2 transition = TransitionType2.STEPPED_ALT;
}

/*
 * Pairs the TABLE_TIMED_ALT transition with per-frame durations from DurationTableB, the same
 * table RatioNineSixteenTemplateB uses.
 */
package app.transition.templates;

import com.prisario.mediasdk.module.opengl.transition.TransitionType2;

import template.TransitionTemplateBase;

import duration.DurationTableB;

public final class TransitionTemplateA2 extends TransitionTemplateBase {

    @Override
    public long getFrameDuration(int frameIndex) {
        return DurationTableB.INSTANCE.getDuration(frameIndex);
    }

    @Override
    public TransitionType2 getTransition() {
        return transition;
    }

    private final TransitionType2 transition = TransitionType2.TABLE_TIMED_ALT;
}

/*
 * Pairs the TABLE_TIMED transition with per-frame durations from DurationTableF, the same table
 * GlitchPagTemplate uses for its timing.
 */
package app.transition.templates;

import com.prisario.mediasdk.module.opengl.transition.TransitionType2;

import template.TransitionTemplateBase;

import duration.DurationTableF;

public final class TransitionTemplateF1 extends TransitionTemplateBase {

    @Override
    public TransitionType2 getTransition() {
        return transition;
    }

    @Override
    public long getFrameDuration(int frameIndex) {
        return DurationTableF.INSTANCE.getDuration(frameIndex);
    }

    private final TransitionType2 transition = TransitionType2.TABLE_TIMED;
}

/*
 * Selects the DEFAULT transition type and takes each index's duration from
 * DefaultDurations.INSTANCE instead of a fixed table.
 */
package app.transition.preset;

import com.prisario.mediasdk.module.opengl.transition.TransitionType2;

import n6.TransitionTemplate;

import w6.DefaultDurations;

/**
 * 默认转场preset
 */
public final class TransitionPresetDefault extends TransitionTemplate {
    private final TransitionType2 transition = TransitionType2.DEFAULT;

    @Override
    public TransitionType2 getTransitionType() {
        return transition;
    }

    @Override
    public long getDuration(int index) {
        return DefaultDurations.INSTANCE.durationFor(index);
    }
}

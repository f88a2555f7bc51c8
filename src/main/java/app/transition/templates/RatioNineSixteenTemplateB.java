/*
 * A ratio template fixed to 9:16 that pairs the NINE_SIXTEEN_ALT transition with frame durations
 * from DurationTableB.
 */
package app.transition.templates;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.transition.TransitionType2;

import template.RatioTemplateBase;

import duration.DurationTableB;

// / 时长 模板+转场（比例模板）
public final class RatioNineSixteenTemplateB extends RatioTemplateBase {

    @Override
    public final RatioType getRatio() {
        return ratio;
    }

    @Override
    public final TransitionType2 getTransition() {
        return transition;
    }

    @Override
    public final long getFrameDuration(int frameIndex) {
        return DurationTableB.INSTANCE.getDuration(frameIndex);
    }

    /**
     * These values are set only after the superclass constructor has finished, so getRatio and
     * getTransition return null before then.
     */
    private final TransitionType2 transition = TransitionType2.NINE_SIXTEEN_ALT;
    private final RatioType ratio = RatioType._9_16;
}

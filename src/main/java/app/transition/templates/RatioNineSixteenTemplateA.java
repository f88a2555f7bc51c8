/*
 * A ratio template fixed to 9:16 with the NINE_SIXTEEN transition, which reads each frame's
 * duration from RatioDurationTable by index.
 */
package app.transition.templates;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.transition.TransitionType2;

import template.RatioTemplateBase;

import duration.RatioDurationTable;

// / 时长 模板+转场（比例模板）
public final class RatioNineSixteenTemplateA extends RatioTemplateBase {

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
        return RatioDurationTable.INSTANCE.getDuration(frameIndex);
    }

    /**
     * Field initialisers run after the superclass constructor, so these getters return null if
     * they are called during it.
     */
    private final TransitionType2 transition = TransitionType2.NINE_SIXTEEN;
    private final RatioType ratio = RatioType._9_16;
}

/*
 * Fixes the ratio at 9:16 and the transition at NINE_SIXTEEN and reads frame durations from
 * RatioDurationTable. This is the same combination that RatioNineSixteenTemplateA returns.
 */
package app.transition.templates;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.transition.TransitionType2;

import template.RatioTemplateBase;

import duration.RatioDurationTable;

// 时长 模板+转场（比例模板）
public final class RatioNineSixteenTemplateC extends RatioTemplateBase {
    @Override public RatioType getRatio() {
        return ratio;
    }

    @Override public TransitionType2 getTransition() {
        return transition;
    }

    /**
     * The index goes straight to the table, with no wrapping or bounds check here.
     */
    @Override public long getFrameDuration(int frameIndex) {
        return RatioDurationTable.INSTANCE.getDuration(frameIndex);
    }

    private final TransitionType2 transition = TransitionType2.NINE_SIXTEEN;
    private final RatioType ratio = RatioType._9_16;
}

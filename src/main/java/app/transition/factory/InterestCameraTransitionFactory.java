/*
 * Gives every transition slot a new PAG_INTEREST_CAMERA2 filter from TransitionFactory and takes
 * each slot's length from ShapeDuration by position.
 */
package app.transition.factory;

import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import app.pag.theme.RatioTransitionTheme;

import duration.ShapeDuration;

public final class InterestCameraTransitionFactory extends RatioTransitionTheme {

    @Override
    public long getDuration(int position) {
        return ShapeDuration.INSTANCE.getDuration(position);
    }

    @Override
    public TransitionFilter createTransitionFilter(int position) {
        // position is ignored, so every slot gets the same transition type.
        return TransitionFactory.create(TransitionType.PAG_INTEREST_CAMERA2);
    }

}

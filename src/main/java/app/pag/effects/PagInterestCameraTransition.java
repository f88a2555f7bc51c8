/*
 * Transition overlay whose only job is to build a new PAG_INTEREST_CAMERA1 transition filter for
 * each position; the position argument is not read.
 */
package app.pag.effects;

import com.prisario.mediasdk.module.opengl.transition.TransitionFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import overlay.BaseTransitionOverlay;

public final class PagInterestCameraTransition extends BaseTransitionOverlay {
    @Override
    public TransitionFilter createTransitionFilter(int position) {
        return TransitionFactory.create(TransitionType.PAG_INTEREST_CAMERA1);
    }
}

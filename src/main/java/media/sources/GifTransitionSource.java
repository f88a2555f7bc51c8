/*
 * Supplies one GIF path for every aspect ratio and builds transition filters from the shared
 * TransitionType2 instance, cycling through its types by position.
 */
package media.sources;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.transition.TransitionFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionType2;

import template.BaseOverlay;

public final class GifTransitionSource extends BaseOverlay {

    @Override
    public String[][] getGifPaths(RatioType ratioType) {
        return new String[][]{
                {"/gif"}
        };
    }

    @Override
    public TransitionFilter createTransition(int position) {
        TransitionType2 t2 = TransitionType2.sharedInstance;
        if (t2 != null) {
            // The position wraps around the types array. With 3 types, position 4 picks index 1.
            // The array must be non-empty, because a modulo by zero throws ArithmeticException.
            return TransitionFactory.create(t2.getTypes()[position % t2.getTypes().length]);
        }
        // Returns null while no shared TransitionType2 instance is set, so callers must handle a
        // missing transition.
        return null;
    }
}

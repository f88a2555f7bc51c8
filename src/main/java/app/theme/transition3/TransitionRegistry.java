/*
 * Supplies the action registry with this package's transition classes, in a fixed order.
 */
package app.theme.transition3;

import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;

import java.util.Arrays;
import java.util.List;

import app.theme.ActionRegistry;

public class TransitionRegistry extends ActionRegistry.ActionClassProvider {
    /**
     * This is one fixed-size list shared by all instances; elements can be replaced, but none can
     * be added or removed.
     */
    private static final List<Class<? extends BackgroundFilter>> transitions = Arrays.asList(
            FirstSceneAction.class,
            SecondSceneAction.class,
            SquareLayoutHelper.class,
            FourthSceneAction.class,
            HeartParticleTransition.class

    );

    @Override
    public List<Class<? extends BackgroundFilter>> getActionClasses() {
        // The shared list itself is returned, not a copy.
        return transitions;
    }
}

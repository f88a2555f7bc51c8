/*
 * Gives ActionRegistry the five dallabex theme classes through one list that is built once.
 */
package app.dallabex;

import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;

import java.util.Arrays;
import java.util.List;

import app.theme.ActionRegistry;

public class DallaBexRegistry extends ActionRegistry.ActionClassProvider {
    /**
     * Arrays.asList returns a fixed-size list, and getActionClasses hands out this same instance
     * on every call, so callers cannot add or remove entries.
     */
    private static final List<Class<? extends BackgroundFilter>> widgetClasses = Arrays.asList(
            LeftColumnFadeTheme.class,
            DiagonalOppositeFadeTheme.class,
            MixedCornerFadeTheme.class,
            CornerDiagonalFadeTheme.class,
            CenteredSlantFadeTheme.class
    );

    @Override
    public List<Class<? extends BackgroundFilter>> getActionClasses() {
        return widgetClasses;
    }
}

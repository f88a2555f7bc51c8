/*
 * Exposes the five preset theme classes through the ActionClassProvider hook.
 */
package app.theme.preset;

import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;

import java.util.Arrays;
import java.util.List;

import app.theme.ActionRegistry;

public class ThemeRegistry extends ActionRegistry.ActionClassProvider {

    /**
     * Arrays.asList gives a fixed-size list, and the same instance is returned on every call, in
     * this order.
     */
    private static final List<Class<? extends BackgroundFilter>> themeClasses = Arrays.asList(
            SlideLandaVia.class,
            SlideFadeTheme.class,
            BurstTheme.class,
            TwoStepTheme.class,
            SlideTheme.class
    );

    @Override
    public List<Class<? extends BackgroundFilter>> getActionClasses() {
        return themeClasses;
    }
}

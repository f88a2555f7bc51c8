/*
 * Gives the action registry a fixed list of six theme classes, and returns the same list instance
 * on every call.
 */
package app.theme.scale;

import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;

import java.util.Arrays;
import java.util.List;

import app.theme.ActionRegistry;

public class ThemeRegistry extends ActionRegistry.ActionClassProvider {

    /**
     * Arrays.asList keeps this order and a fixed size, so calling add or remove on the returned
     * list throws UnsupportedOperationException.
     */
    private static final List<Class<? extends BackgroundFilter>> themeClasses = Arrays.asList(

            ScaleCenterTheme.class,
            FadeInOutTheme.class,
            RotateTheme.class,
            ScaleCenterFadeTheme.class,
            ScaleCenterAltTheme.class,
            ScaleCenterBasicTheme.class
    );

    @Override
    public List<Class<? extends BackgroundFilter>> getThemeClasses() {
        return themeClasses;
    }
}

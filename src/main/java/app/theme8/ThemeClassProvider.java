/*
 * Makes the six theme8 classes available to the action registry by returning a fixed list of their
 * Class objects from getThemeClasses.
 */
package app.theme8;

import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;

import java.util.Arrays;
import java.util.List;

import app.theme.ActionRegistry;

public class ThemeClassProvider extends ActionRegistry.ActionClassProvider {
    /**
     * Arrays.asList gives a fixed-size list that cannot grow or shrink. The same instance is
     * returned on every call, and the themes stay in the order listed.
     */
    private static final List<Class<? extends BackgroundFilter>> themeClasses = Arrays.asList(
            StarHeartLeftRightTheme.class,
            BottomSlideTheme.class,
            StarHeartLandaVia.class,
            BottomWideSlideTheme.class,
            StarHeartWideLeftRightTheme.class,
            StarHeartBottomTheme.class
    );

    @Override
    public List<Class<? extends BackgroundFilter>> getThemeClasses() {
        return themeClasses;
    }
}

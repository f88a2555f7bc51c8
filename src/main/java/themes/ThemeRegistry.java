/*
 * Supplies the action registry with a fixed, ordered list of five theme classes.
 */
package themes;

import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;

import java.util.Arrays;
import java.util.List;

import app.theme.ActionRegistry;

public class ThemeRegistry extends ActionRegistry.ActionClassProvider {

    /**
     * Arrays.asList gives a fixed-size list, so calling add or remove on the returned list throws.
     */
    private final static List<Class<? extends BackgroundFilter>> themeClasses = Arrays.asList(
            CoordinateTheme.class,
            SlideTheme.class,
            RotateTheme.class,
            ZoomTheme.class,
            ScaleInOutTheme.class
    );

    @Override
    public List<Class<? extends BackgroundFilter>> getThemeClasses() {
        // Every call returns the same shared list instance.
        return themeClasses;
    }
}

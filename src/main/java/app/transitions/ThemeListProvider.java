/*
 * Publishes the five transition theme classes to ActionRegistry through one fixed list, built once
 * when the class loads.
 */
package app.transitions;

import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;

import java.util.Arrays;
import java.util.List;

import app.theme.ActionRegistry;

public class ThemeListProvider extends ActionRegistry.ActionClassProvider {
    private static final List<Class<? extends BackgroundFilter>> themeClasses = Arrays.<Class<? extends BackgroundFilter>>asList(
            CoordinateLandaVia.class,
            CoordinateFadeTheme.class,
            AlternateCoordinateTheme.class,
            MultiStepFadeTheme.class,
            AlternateFadeTheme.class);

    @Override
    public List<Class<? extends BackgroundFilter>> getThemeClasses() {
        // Returns the same fixed-size Arrays.asList instance on every call, so callers cannot add
        // or remove entries.
        return themeClasses;
    }
}

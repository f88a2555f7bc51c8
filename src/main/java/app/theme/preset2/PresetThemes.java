/*
 * Supplies ActionRegistry with a fixed list of five theme classes.
 */
package app.theme.preset2;

import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;

import java.util.Arrays;
import java.util.List;

import app.theme.ActionRegistry;

public class PresetThemes extends ActionRegistry.ActionClassProvider {
    /**
     * Arrays.asList gives a fixed-size list, so add or remove throw; the entries keep the order
     * written here.
     */
    private static final List<Class<? extends BackgroundFilter>> themeClasses = Arrays.asList(
            FlyInTheme.class,
            FlyOutTheme.class,
            BottomSlideTheme.class,
            FourthPresetTheme.class,
            FifthPresetTheme.class
    );

    @Override
    public List<Class<? extends BackgroundFilter>> getActionClasses() {
        return themeClasses;
    }
}

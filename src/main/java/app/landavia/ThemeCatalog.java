/*
 * Hands the action registry a fixed, ordered list of six background filter classes, with
 * ScaleInOutTheme in fifth place.
 */
package app.landavia;

import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;

import java.util.Arrays;
import java.util.List;

import app.theme.ActionRegistry;

public class ThemeCatalog extends ActionRegistry.ActionClassProvider {
    /**
     * Arrays.asList gives a fixed-size list that keeps this order.
     */
    private static final List<Class<? extends BackgroundFilter>> themeClasses = Arrays.asList(
        LandaVia1.class,
        LandaVia2.class,
        LandaVia3.class,
        LandaVia4.class,
        ScaleInOutTheme.class,
        LandaVia5.class
        );

    @Override
    public List<Class<? extends BackgroundFilter>> getActionClasses() {
        return themeClasses;
    }
}

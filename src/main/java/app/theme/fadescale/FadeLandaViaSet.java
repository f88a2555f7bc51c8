/*
 * Hands the action registry the five fade-scale layout classes, A through E, in that order;
 * getActionClasses returns one shared fixed-size list built once with Arrays.asList.
 */
package app.theme.fadescale;

import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;

import java.util.Arrays;
import java.util.List;

import app.theme.ActionRegistry;

public class FadeLandaViaSet extends ActionRegistry.ActionClassProvider {
    private static final List<Class<? extends BackgroundFilter>> themeClasses = Arrays.asList(
            FadeScaleLayoutA.class,
            FadeScaleLayoutB.class,
            FadeScaleLayoutC.class,
            FadeScaleLayoutD.class,
            FadeScaleLayoutE.class
    );
    @Override
    public List<Class<? extends BackgroundFilter>> getActionClasses() {
        return themeClasses;
    }
}

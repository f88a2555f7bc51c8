/*
 * Supplies the action registry, through the overridden ActionClassProvider hook, with a fixed list
 * of five BackgroundFilter subclasses.
 */
package app.theme.classic;

import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;

import java.util.Arrays;
import java.util.List;

import app.theme.ActionRegistry;

/**注册Action列表
 *
 */
public class ThemeRegistry extends ActionRegistry.ActionClassProvider {
    private static final List<Class<? extends BackgroundFilter>> actionClasses = Arrays.asList(
            ParticleBurstTheme.class,
            SlideTheme.class,
            FadeTheme.class,
            ZoomTheme.class,
            WidgetLayoutTheme.class
    );

    @Override
    public List<Class<? extends BackgroundFilter>> getActionClasses() {
        // Returns the same shared fixed-size list on every call, so adding to it or removing from
        // it throws.
        return actionClasses;
    }

}

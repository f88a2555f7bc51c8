/*
 * Supplies ActionRegistry with the five love7 theme filter classes, One through Five, in a fixed
 * order.
 */
package app.theme.love7;

import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.theme.themecontent.love.love7.LoveSevenThemeFive;
import com.prisario.mediasdk.module.opengl.theme.themecontent.love.love7.LoveSevenThemeFour;
import com.prisario.mediasdk.module.opengl.theme.themecontent.love.love7.LoveSevenThemeOne;
import com.prisario.mediasdk.module.opengl.theme.themecontent.love.love7.LoveSevenThemeThree;
import com.prisario.mediasdk.module.opengl.theme.themecontent.love.love7.LoveSevenThemeTwo;

import java.util.Arrays;
import java.util.List;

import app.theme.ActionRegistry;

public class LoveSevenThemeProvider extends ActionRegistry.ActionClassProvider {
    /**
     * Built once for the class; Arrays.asList gives a fixed-size list, so add or remove throws,
     * while replacing an element would change it for every caller.
     */
    private static final List<Class<? extends BackgroundFilter>> themeClasses = Arrays.asList(LoveSevenThemeOne.class,
            LoveSevenThemeTwo.class,
            LoveSevenThemeThree.class,
            LoveSevenThemeFour.class,
            LoveSevenThemeFive.class);

    @Override
    public List<Class<? extends BackgroundFilter>> getThemeClasses() {
        // Returns the same shared list on every call, not a copy.
        return themeClasses;
    }
}

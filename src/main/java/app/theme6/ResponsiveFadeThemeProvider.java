/*
 * Registers ResponsiveFadeTheme by passing its class to the ThemeClassProvider constructor.
 */
package app.theme6;

import theme.ThemeClassProvider;

public class ResponsiveFadeThemeProvider extends ThemeClassProvider {

    public ResponsiveFadeThemeProvider() {
        super(ResponsiveFadeTheme.class);
    }

}

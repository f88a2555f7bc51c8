/*
 * Ties the generic ThemeFactory to RatioAdaptiveTheme by passing its class.
 */
package app.theme5;

import theme.ThemeFactory;

public class RatioAdaptiveThemeFactory extends ThemeFactory {

    public RatioAdaptiveThemeFactory() {
        super(RatioAdaptiveTheme.class);
    }

}

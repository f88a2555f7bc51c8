/*
 * Registers StayWidgetTheme as the class this factory passes to ThemeFactory.
 */
package app.theme.widget3;

import app.theme.ThemeFactory;

public class WidgetThemeFactory extends ThemeFactory {
    public WidgetThemeFactory() {
        super(StayWidgetTheme.class);
    }
}

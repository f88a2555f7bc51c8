/*
 * Adds nothing to NullSafeFilterTheme; all behaviour is inherited unchanged.
 */
package app.scene.filter;

import theme.filters.NullSafeFilterTheme;

public final class EmptyThemeScene extends NullSafeFilterTheme {

}

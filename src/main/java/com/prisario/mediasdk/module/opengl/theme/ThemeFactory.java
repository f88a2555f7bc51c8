/*
 * Derives editing rules from a theme's index alone. A non-null theme other than NONE with index 1
 * handles its own frames and fixes photo durations; anything else, null included, does neither.
 */
package com.prisario.mediasdk.module.opengl.theme;

/** What a theme decides about the editing around it. */
public class ThemeFactory {

    /** Theme index 1 marks a template theme: it plays the whole clip list with its own timing. */
    private static final int TEMPLATE_INDEX = 1;

    /** Whether the theme draws every clip itself rather than one clip ahead at a time. */
    public static boolean handlesOwnFrames(ThemeEnum theme) {
        return theme != null && theme != ThemeEnum.NONE && theme.getIndex() == TEMPLATE_INDEX;
    }

    /** Whether the theme sets each photo's duration, so the user can't change it. */
    public static boolean isDurationFixed(ThemeEnum theme) {
        return handlesOwnFrames(theme);
    }
}

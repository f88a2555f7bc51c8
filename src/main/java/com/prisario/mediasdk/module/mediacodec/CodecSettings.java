/*
 * Exposes one fixed popup setting: both accessors read the same constant, so they always return
 * true together.
 */
package com.prisario.mediasdk.module.mediacodec;

/** How the editing popups shown over the preview are drawn. */
public class CodecSettings {

    /** The popups dim what lies behind them, so the playing preview does not distract. */
    private static final boolean DIM_BEHIND_POPUP = true;

    public static boolean isDarkMode() {
        return DIM_BEHIND_POPUP;
    }

    public static boolean isDimEnabled() {
        return DIM_BEHIND_POPUP;
    }
}

/*
 * Holds two fixed popup settings as private constants, both true: getDimBackground reads the dim
 * flag and isEnabled the focus flag, so both always return true.
 */
package com.prisario.mediasdk.module.mediacodec;

/** How the input popups shown over the preview behave. */
public class MediaCodecConfig {

    /** The popups dim what lies behind them. */
    private static final boolean DIM_BEHIND_POPUP = true;
    /** The popups take focus, so their text fields get the keyboard. */
    private static final boolean POPUP_FOCUSABLE = true;

    public static boolean getDimBackground() {
        return DIM_BEHIND_POPUP;
    }

    public static boolean isEnabled() {
        return POPUP_FOCUSABLE;
    }
}

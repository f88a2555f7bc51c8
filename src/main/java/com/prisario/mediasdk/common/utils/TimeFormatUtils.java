/*
 * Casting to float selects TimeUtils' FFmpeg-position overload instead of the length-label one.
 */
package com.prisario.mediasdk.common.utils;

/** Positions for FFmpeg commands. */
public class TimeFormatUtils {

    /** "HH:mm:ss.SSS" for a position in milliseconds. */
    public static String formatTime(int ms) {
        return TimeUtils.formatTime((float) ms);
    }
}

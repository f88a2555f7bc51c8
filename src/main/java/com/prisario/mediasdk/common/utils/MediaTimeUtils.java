/*
 * Forwards track-length labels to TimeUtils.formatTime(long), which adds hours only from one hour
 * on.
 */
package com.prisario.mediasdk.common.utils;

/** Labels for track lengths. */
public class MediaTimeUtils {

    /** "mm:ss", or "HH:mm:ss" from one hour on. */
    public static String formatDuration(long ms) {
        return TimeUtils.formatTime(ms);
    }
}

/*
 * Passes the check straight to MediaCodecUtils, so both give the same answer for every path, null
 * included.
 */
package com.prisario.mediasdk.module.mediacodec;

/** Format checks for the video lists. */
public class VideoFormatUtil {

    /** Whether no decoder of the device plays the video (see {@link MediaCodecUtils}). */
    public static boolean isUnsupported(String path) {
        return MediaCodecUtils.isUnsupported(path);
    }
}

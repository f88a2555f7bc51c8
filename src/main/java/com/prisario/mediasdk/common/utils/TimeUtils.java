/*
 * Formats milliseconds three ways: FFmpeg positions through formatTime(float), display labels
 * through formatTime(long) with SimpleDateFormat in UTC, and wall-clock stamps for file names in
 * the device's time zone. Which formatTime overload runs depends on the argument type, so wrappers
 * cast to float or long to pick one.
 */
package com.prisario.mediasdk.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time helpers of the media engine. Durations are milliseconds; labels are "mm:ss" (with hours
 * once a length reaches an hour) and FFmpeg positions are "HH:mm:ss.SSS".
 */
public class TimeUtils {

    /** An FFmpeg position such as "00:01:02.500" for 62 500 ms. */
    public static String formatTime(float ms) {
        // Fractions of a millisecond are dropped and hours do not wrap at 24; a float holds every
        // whole millisecond exactly only up to 16 777 216 ms, about 4.66 hours.
        long total = (long) ms;
        return String.format(Locale.US, "%02d:%02d:%02d.%03d",
                total / 3_600_000, total / 60_000 % 60, total / 1000 % 60, total % 1000);
    }

    /** A length label, "mm:ss", or "HH:mm:ss" from one hour on. */
    public static String formatTime(long ms) {
        return formatTime(ms, ms >= 3_600_000 ? "HH:mm:ss" : "mm:ss");
    }

    /** A length (under a day) in the given pattern, for example "mm:ss.S". */
    public static String formatTime(long ms, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // UTC keeps the device's zone offset out of a length. HH wraps at 24 hours, which is why
        // lengths must stay under a day, and negative values are clamped to 0.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(Math.max(ms, 0)));
    }

    /** The length label of a track. */
    public static String formatDuration(long ms) {
        return formatTime(ms);
    }

    /** The length label of a time given in seconds, as {@link #formatTime(long)}. */
    public static String formatSeconds(float seconds) {
        // The cast truncates toward zero, so 1.9999 s becomes 1999 ms.
        return formatTime((long) (seconds * 1000));
    }

    /** The FFmpeg position of a cut point. */
    public static String toCutTime(long ms) {
        return formatTime((float) ms);
    }

    /** Seconds with one decimal, rounded half up: 2549 ms gives 2.5, 40 ms gives 0. */
    public static float msToSeconds(long ms) {
        return divide(ms, 1000);
    }


    /** value / divisor with one decimal, rounded half up; 45 / 10 gives 4.5. */
    public static float divide(long value, long divisor) {
        // A divisor of 0 throws ArithmeticException.
        return BigDecimal.valueOf(value).divide(BigDecimal.valueOf(divisor), 1, RoundingMode.HALF_UP).floatValue();
    }




    /** The current time for file names, "yyyyMMdd_HHmmss". */
    public static String getTimeStamp() {
        return formatTimeStamp(System.currentTimeMillis());
    }

    /** A time for file names, "yyyyMMdd_HHmmss". */
    public static String formatTimeStamp(long time) {
        // Uses the device's time zone, unlike the length labels; a new formatter per call lets
        // several threads use this, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(time));
    }

    /** A date for project names, "yyyy-MM-dd". */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    /** A date and time for output names, "yyyy-MM-dd HH-mm-ss". */
    public static String formatFileTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.US).format(new Date(time));
    }
}

/*
 * Formats millisecond values, either a duration as a clock string or an epoch time through
 * SimpleDateFormat.
 */
package common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Durations as clock text, and points in time as dates.
 */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    /** A duration in milliseconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String format(long millis) {
        // Negative input counts as zero, and leftover milliseconds are dropped. For example,
        // 3725400 ms is 3725 s, which is 1 h, 2 min and 5 s, giving 1:02:05. 61000 gives 01:01.
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long rest = seconds % 60;
        return hours > 0
                ? String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, rest)
                : String.format(Locale.ENGLISH, "%02d:%02d", minutes, rest);
    }

    /** A time in milliseconds since 1970 in the pattern, "yyyy-MM-dd HH:mm:ss" when it is null. */
    public static String format(long timeMillis, String pattern) {
        // Creates a new formatter on each call, in the default locale and time zone.
        return new SimpleDateFormat(pattern == null ? "yyyy-MM-dd HH:mm:ss" : pattern, Locale.getDefault())
                .format(new Date(timeMillis));
    }
}

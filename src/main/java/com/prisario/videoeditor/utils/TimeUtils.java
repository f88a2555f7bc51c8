/*
 * Extends the engine's TimeUtils, so one class offers both its formatTime and these helpers, all
 * in the US locale so digits are ASCII. Dates format in the device's time zone, while lengths
 * parse in UTC so that a parsed time equals its length in milliseconds.
 */
package com.prisario.videoeditor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The app's time helpers on top of the engine's: dates in a given pattern, and lengths typed in
 * the time fields ("mm:ss.S") read back or split into their fields.
 */
public class TimeUtils extends com.prisario.mediasdk.common.utils.TimeUtils {

    /** A date (local time) in the given pattern. */
    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    /** A length written in the given pattern, in ms (0 when the text doesn't fit the pattern). */
    public static long parseTime(String text, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // Without UTC the result would shift by the local offset; here "02:05" with "mm:ss" gives
        // 125000.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = format.parse(text);
            return date == null ? 0 : date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** A length's minutes, seconds and fraction fields, as "mm:ss.S" shows them. */
    public static String[] splitTime(long ms) {
        // Splits at ':' and '.', so "01:30.5" gives "01", "30" and "5".
        return formatTime(ms, "mm:ss.S").split("[:.]");
    }
}

/*
 * Tells whether two dates fall on the same calendar day, judged in the default time zone.
 */
package com.prisario.videoeditor.utils;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    public static boolean isSameDay(Date d1, Date d2) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d1);

        int d1Year = cal.get(Calendar.YEAR);
        int d1DayNumInYear = cal.get(Calendar.DAY_OF_YEAR);

        cal.setTime(d2);
        int d2Year = cal.get(Calendar.YEAR);
        int d2DayNumInYear = cal.get(Calendar.DAY_OF_YEAR);

        // Both fields must match, so 23:59 on 31 December and 00:01 the next morning differ by
        // year and return false.
        return (d1Year == d2Year) && (d1DayNumInYear == d2DayNumInYear);
    }
}

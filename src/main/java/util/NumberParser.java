/*
 * Wraps TextUtils for emptiness and equality checks, and turns text into numbers without throwing:
 * a null or unparsable string gives back the caller's fallback.
 */
package util;

import android.text.TextUtils;

/**
 * Null-safe text checks and number parsing with a fallback.
 */
public final class NumberParser {

    private NumberParser() {
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** Equal texts; two nulls are equal. */
    public static boolean isSame(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static boolean textEquals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    /** The number in the text, or the fallback when there is none. */
    public static float parseFloat(String text, float fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            // Leading and trailing spaces are trimmed first, so " 2.5 " gives 2.5. Text such as
            // "abc" or "" throws NumberFormatException, and the fallback is returned.
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The whole number in the text, or the fallback when there is none. */
    public static int parseInt(String text, int fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            // Only a whole number within int range parses: "7" gives 7, while "7.5" or
            // "3000000000" return the fallback.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}

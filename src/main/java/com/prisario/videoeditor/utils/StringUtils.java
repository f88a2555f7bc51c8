/*
 * String helpers: an equality check that accepts nulls and a split that passes null through.
 */
package com.prisario.videoeditor.utils;

public class StringUtils {

    public static boolean isSameString(String str1, String str2) {
        // Two nulls or the same object match at once, and a single null never matches. Otherwise
        // the lengths and hash codes must be equal before the characters are compared from the
        // end.
        if (str1 == str2) {
            return true;
        } else {
            if (str1 != null && str2 != null) {
                int count = str1.length();
                if (count == str2.length() && str1.hashCode() == str2.hashCode()) {
                    char[] chars1 = str1.toCharArray();
                    char[] chars2 = str2.toCharArray();
                    while (--count > -1) {
                        if (chars1[count] != chars2[count]) {
                            return false;
                        }
                    }
                    return true;
                }
            }
            return false;
        }
    }

    /** The parts of str around each match of regex, or null for a null str. */
    public static String[] split(String str, String regex) {
        return str == null ? null : str.split(regex);
    }

}

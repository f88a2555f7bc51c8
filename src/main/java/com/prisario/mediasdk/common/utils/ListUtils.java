/*
 * Overloaded null-or-empty checks; the overload is picked from the argument's compile-time type.
 */
package com.prisario.mediasdk.common.utils;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Map;

/** Null and emptiness checks for lists, arrays, maps and texts. */
public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** Whether an object is missing; for an object that is not a collection or a text. */
    public static boolean isEmpty(Object object) {
        return object == null;
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    /** Whether a text is missing or only white space. */
    public static boolean isBlank(CharSequence text) {
        // Trimming drops every character up to and including space, so a text of only spaces, tabs
        // or newlines counts as blank.
        return text == null || TextUtils.getTrimmedLength(text) == 0;
    }
}

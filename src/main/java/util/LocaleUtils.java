/*
 * Reads the JVM default locale, which is the language shown, and works out whether its script runs
 * right to left.
 */
package util;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * The language the app shows, and its writing direction.
 */
public final class LocaleUtils {

    private LocaleUtils() {
    }

    public static Locale getCurrentLocale() {
        return Locale.getDefault();
    }

    public static boolean isRtl() {
        // For example, an Arabic or Hebrew default locale gives RTL and true, while English gives
        // false.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}

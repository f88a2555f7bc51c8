/*
 * Reads colours, the first configured locale and the layout direction from a context's resources.
 */
package common;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.Locale;

/**
 * Colours and locale facts a screen styles itself by.
 */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static boolean isChineseLocale(Context context) {
        // Only the first entry of the locale list counts.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        // The language alone decides, so every Chinese region and script matches.
        return "zh".equals(locale.getLanguage());
    }

    /** Whether the screen lays out right to left. */
    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** The device's country as a lowercase three-letter code ("deu"); null when unknown. */
    public static String getCountryCode(Context context) {
        try {
            // getISO3Country throws MissingResourceException when the country has no three-letter
            // code. An empty country gives an empty string, which is mapped to null.
            String code = context.getResources().getConfiguration().getLocales().get(0).getISO3Country();
            // Locale.ROOT lowercases the same way whatever the device language.
            return code.isEmpty() ? null : code.toLowerCase(Locale.ROOT);
        } catch (java.util.MissingResourceException e) {
            return null;
        }
    }
}

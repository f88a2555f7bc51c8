/*
 * Reads two theme values on each call, never caching them. The dialog is highlighted only when the
 * default night mode is exactly MODE_NIGHT_YES, so follow-system and auto modes count as not
 * highlighted. The accent colour is resolved from the app context.
 */
package app.rate;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import ads2.AppContext;
import media.moviestudio.video.maker.R;

/**
 * The look the rate dialog follows: highlighted (light text on dark cards) while the app runs in
 * its night mode, and the app's accent colour for the submit button.
 */
final class ThemeSettings {
    private ThemeSettings() {
    }

    static boolean isHighlighted() {
        return AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES;
    }

    static int getAccentColor() {
        return ContextCompat.getColor(AppContext.getInstance().getContext(), R.color.colorAccent);
    }
}

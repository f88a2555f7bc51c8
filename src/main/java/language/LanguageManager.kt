/*
 * Does nothing until setPreference has stored a Preference. onConfigurationChanged then works out
 * the wanted locale and compares it with the config's first locale. Only when they differ does it
 * write a copy of the config carrying that locale into the context's resources; the config passed
 * in is not changed.
 */
package language

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale

/**
 * Keeps the app on the language the user picked: a configuration change from the system brings
 * the system locale back, so the picked one is applied again.
 */
object LanguageManager {
    /**
     * Where the picked language is stored; null locale means "follow the system" (its locale is
     * applied again, so a language picked before is left).
     */
    interface Preference {
        fun getLocale(context: Context): Locale?
    }

    private var preference: Preference? = null

    @JvmStatic
    fun setPreference(preference: Preference) {
        this.preference = preference
    }

    @JvmStatic
    fun onConfigurationChanged(context: Context, config: Configuration) {
        val picked = preference ?: return
        // A null pick falls back to the system's first locale, read from Resources.getSystem so
        // the app's own override does not hide it.
        val locale = picked.getLocale(context) ?: Resources.getSystem().configuration.locales.get(0)
        if (config.locales.get(0) == locale) return
        val resources = context.resources
        val updated = Configuration(config)
        updated.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(updated, resources.displayMetrics)
    }
}

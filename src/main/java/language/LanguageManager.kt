package language

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Keeps the app on the language the user picked: a configuration change from the system brings
 * the system locale back, so the picked one is applied again.
 */
object LanguageManager {
    /**
     * Where the picked language is stored; null locale means "follow the system".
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
        val locale = preference?.getLocale(context) ?: return
        if (config.locales.get(0) == locale) return
        val resources = context.resources
        val updated = Configuration(config)
        updated.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(updated, resources.displayMetrics)
    }
}

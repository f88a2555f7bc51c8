/*
 * The application context is updated before the activity's, and recreate comes last, so the
 * rebuilt screen inflates with both resources already switched.
 */
package language

import android.app.Activity

/**
 * Applies a language the user has just picked: the app's and the screen's resources take the
 * stored locale (through LanguageManager's preference), and the screen is rebuilt in it.
 */
object LanguageSwitcher {
    @JvmStatic
    fun applyLanguage(activity: Activity) {
        val app = activity.applicationContext
        LanguageManager.onConfigurationChanged(app, app.resources.configuration)
        LanguageManager.onConfigurationChanged(activity, activity.resources.configuration)
        activity.recreate()
    }
}

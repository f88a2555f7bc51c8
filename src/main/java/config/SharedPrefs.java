/*
 * Opens the preferences file on first read and keeps it. prefs is synchronized so that concurrent
 * first reads open it only once. AppContext must hold a context before the first getString.
 */
package config;

import android.content.Context;
import android.content.SharedPreferences;

import ads2.AppContext;

/**
 * The app's default preferences file, for settings read by key.
 */
public final class SharedPrefs {
    private static final SharedPrefs INSTANCE = new SharedPrefs();

    private SharedPreferences preferences;

    private SharedPrefs() {
    }

    public static SharedPrefs getInstance() {
        return INSTANCE;
    }

    private synchronized SharedPreferences prefs() {
        if (preferences == null) {
            Context context = AppContext.getInstance().getContext();
            // packageName + "_preferences" is the name Android gives an app's default preferences
            // file, so this reads the same settings as that file.
            preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }
}

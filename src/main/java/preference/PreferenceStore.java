/*
 * Wraps one SharedPreferences file, named at construction, with typed reads and writes. The file
 * is opened on first use through AppContext's context and then cached, so a store can be built
 * before that context is ready as long as nothing is read or written yet. Every write uses apply,
 * so a read right after it sees the new value while the disk write happens in the background.
 */
package preference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import ads2.AppContext;

/**
 * A named SharedPreferences file of the app.
 */
public class PreferenceStore {

    private final String name;
    /**
     * Null until the first read or write opens the file.
     */
    private SharedPreferences preferences;

    public PreferenceStore(String name) {
        this.name = name;
    }

    /**
     * Opened on the first call and then reused; getSharedPreferences returns the same object for
     * the same name in any case.
     */
    private SharedPreferences prefs() {
        if (preferences == null) {
            preferences = AppContext.getInstance().getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    /**
     * Each put opens its own edit; to write several values together, use putAll.
     */
    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public float getFloat(String key, float defValue) {
        return prefs().getFloat(key, defValue);
    }

    /** Writes every entry in one edit; values are String, Integer, Long, Float or Boolean. */
    public void putAll(Map<String, Object> values) {
        SharedPreferences.Editor editor = prefs().edit();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            // Each value is tested against the listed types, and anything else is stored as its
            // toString text, so a Double of 1.5 is saved as the string "1.5".
            if (value instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(entry.getKey(), (Float) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) value);
            } else {
                // putString with a null value removes the key when the edit is applied.
                editor.putString(entry.getKey(), value == null ? null : value.toString());
            }
        }
        // A single apply covers the whole map, so readers see either all of the new entries or
        // none of them.
        editor.apply();
    }
}

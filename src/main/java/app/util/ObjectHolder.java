/*
 * Keeps one process-wide map guarded by the class lock, so put and remove can be called from any
 * thread. A second put under the same key replaces the first, and removing an absent key returns
 * null.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands an object to a screen that is about to open and can't receive it through its intent (such
 * as a dialog for AppSettingsDialogHolderActivity): put it under a key, the screen takes it out.
 */
public final class ObjectHolder {
    private static final Map<String, Object> objects = new HashMap<>();

    private ObjectHolder() {
    }

    public static synchronized void put(String key, Object value) {
        objects.put(key, value);
    }

    /**
     * Takes the object out, so it isn't kept past the screen that uses it.
     */
    public static synchronized Object remove(String key) {
        return objects.remove(key);
    }
}

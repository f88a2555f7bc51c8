/*
 * Compares the running SDK level against Android 7.0 so callers can branch on it.
 */
package common;

import android.os.Build;

/** Checks of the running Android version. */
public final class VersionUtils {

    private VersionUtils() {
    }

    /** Android 7.0 (N) or later, where files are shared through content URIs. */
    public static boolean isAtLeastN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}

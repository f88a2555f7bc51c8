package common;

import android.os.Build;

/**
 * Android version checks.
 */
public final class VersionUtils {

    private VersionUtils() {
    }

    public static boolean isAtLeastN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}

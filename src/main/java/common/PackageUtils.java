/*
 * Asks PackageManager whether a given package is installed.
 */
package common;

import android.content.Context;
import android.content.pm.PackageManager;

/** Questions about other installed apps. */
public final class PackageUtils {

    private PackageUtils() {
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 requests no extra data. An unknown name throws NameNotFoundException, which
            // is read as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

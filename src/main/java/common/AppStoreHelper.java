/*
 * Builds a store-scheme address for a package and opens it with an ACTION_VIEW intent. When no
 * installed app handles the intent, it logs the error instead of failing.
 */
package common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an app's page in the store app (the update dialog's "update now").
 */
public final class AppStoreHelper {

    private AppStoreHelper() {
    }

    /** The store address of a package. */
    public static String getStoreUrl(String packageName) {
        // The package name is appended as is, without encoding.
        return "market://details?id=" + packageName;
    }

    /** Opens the address in the store app; nothing happens where no app takes it. */
    public static void openStore(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the activity start from a context that is not an activity, such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            util.Logger.error("AppStoreHelper", e);
        }
    }
}

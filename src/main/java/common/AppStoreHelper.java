package common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens an app's page in the app store. */
public final class AppStoreHelper {

    private AppStoreHelper() {
    }

    /** The store page of a package. */
    public static String getStoreUrl(String packageName) {
        return "market://details?id=" + packageName;
    }

    /** Opens the store page in the store app, or in the browser when no store app is there. */
    public static void openStore(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            String web = url.replace("market://", "https://play.google.com/store/apps/");
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(web)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException ignored) {
                // Neither a store nor a browser: nothing to open.
            }
        }
    }
}

package app.rate;

import android.app.Activity;

/**
 * Stand-in for the ad SDK's per-screen ad bookkeeping (the ads and ad dialogs a screen holds). No
 * ad is ever attached to a screen here, so a closed screen leaves nothing to release.
 */
public final class AdsActivityHelper {
    private AdsActivityHelper() {
    }

    public static void onActivityDestroyed(Activity activity) {
    }
}

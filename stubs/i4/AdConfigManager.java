package i4;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.ads.AdRequest;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Stand-in for the ad SDK's settings and session state (settings its server would send; flags of
 * the current run). The exit flow asks for the exit dialog and no rate dialog, the rate dialog
 * has five stars, ad revenue analytics is off; the flags of the run are kept in memory.
 */
public class AdConfigManager {
    private static final AdConfigManager INSTANCE = new AdConfigManager();
    private static final BannerConfig BANNER_CONFIG = new BannerConfig();
    private static final AppOpenConfig APP_OPEN_CONFIG = new AppOpenConfig();

    private static boolean enterAdShown;
    private static boolean featuresUnlocked;
    private static boolean rateDialogEnabled;

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    /** Number of stars in the rate dialog. */
    public int getCount() {
        return 5;
    }

    /** Whether paid ad events go to analytics: off, no ad is ever paid. */
    public boolean isEnabled() {
        return false;
    }

    public static AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    public static BannerConfig getBannerConfig() {
        return BANNER_CONFIG;
    }

    /** A full-screen ad opened or closed: none ever opens. */
    public static void setFullScreenAdShowing(boolean showing) {
    }

    public static boolean isEnterAdShown() {
        return enterAdShown;
    }

    public static void setEnterAdShown(boolean shown) {
        enterAdShown = shown;
    }

    public static boolean isFeaturesUnlocked() {
        return featuresUnlocked;
    }

    public static void setFeaturesUnlocked(boolean unlocked) {
        featuresUnlocked = unlocked;
    }

    public static boolean isRateDialogEnabled() {
        return rateDialogEnabled;
    }

    public static void setRateDialogEnabled(boolean enabled) {
        rateDialogEnabled = enabled;
    }

    /** The rate dialog's outcome, which only its server's statistics would use. */
    public static void setRated(boolean value) {
    }

    public static void onRateLater() {
    }

    public static void onDialogShown() {
    }

    public static void onDialogDismissed() {
    }

    public static boolean shouldExitDirectly() {
        return false;
    }

    public static boolean shouldExitWithoutDialog() {
        return false;
    }

    /** The user leaves: the next entry counts as a new run. */
    public static void onExit() {
        enterAdShown = false;
    }

    public static void exitApp(Activity activity) {
        onExit();
        activity.finish();
    }

    /** The app-open ad on the app's return: on, as the SDK has it by default. */
    public static boolean isAppOpenDisabled() {
        return false;
    }

    public static AppOpenConfig getAppOpenConfig() {
        return APP_OPEN_CONFIG;
    }

    /** A screen was created or started: the SDK's counts for its server, which isn't here. */
    public static void onActivityCreated() {
    }

    public static void onActivityStarted() {
    }

    /** The id that marks this device as a test device for consent (MD5 of its Android id). */
    public static String getHashedDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(androidId).getBytes());
            return String.format(Locale.US, "%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /** App-open ad settings: it comes back once the app was away 30 s, over any screen. */
    public static class AppOpenConfig {
        private static final long INTERVAL_MILLIS = 30_000;
        private final ShowGate showGate = new ShowGate();

        public boolean isIntervalReached(long awayMillis) {
            return awayMillis >= INTERVAL_MILLIS;
        }

        public ShowGate getShowGate() {
            return showGate;
        }
    }

    public static class ShowGate {
        public boolean canShow(Activity activity) {
            return true;
        }
    }

    /** Banner settings: type 0 asks for an adaptive banner. */
    public static class BannerConfig {
        public int getBannerSizeType() {
            return 0;
        }
    }
}

package o4;

/**
 * Stand-in for the ad SDK's switch that holds the app-open ad back when the app comes to the
 * front. Nothing in the app sets it, so it never holds it back.
 */
public final class AppOpenBlocker {
    private AppOpenBlocker() {
    }

    public static boolean isBlocked() {
        return false;
    }
}

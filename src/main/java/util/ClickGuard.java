/*
 * One static timestamp is shared by every caller, so an allowed tap anywhere blocks all taps for
 * the next 500 ms.
 */
package util;

import android.os.SystemClock;

/**
 * Drops a click that follows the last allowed one within half a second.
 */
public class ClickGuard {
    private static final long MIN_INTERVAL = 500L;
    private static long lastClick;

    public static boolean isAllowed() {
        long now = SystemClock.elapsedRealtime();
        // For clicks at 1000, 1300 and 1600 ms: the second is dropped, and the third is allowed
        // because it comes 600 ms after the first.
        if (now - lastClick < MIN_INTERVAL) {
            return false;
        }
        lastClick = now;
        return true;
    }
}

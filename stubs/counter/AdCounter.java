package counter;

/**
 * Stand-in for the ad SDK's counters (entries, dialogs shown, requests per slot) and the limits
 * its server sends. With no server the rate step of the exit flow is off and each group keeps the
 * limit the app asks for; the counts are kept in memory for the run.
 */
public class AdCounter {
    private static int baseCount = -1;
    private static int shownCount;

    /** Whether the exit flow may offer the rate dialog: off. */
    public static boolean isEnabled() {
        return false;
    }

    /** Entries counted for the exit flow: none, its rate step is off. */
    public static int getCount() {
        return 0;
    }

    public static int getBaseCount() {
        return baseCount;
    }

    public static void setBaseCount(int value) {
        baseCount = value;
    }

    public static int getShownCount() {
        return shownCount;
    }

    public static void setShownCount(int value) {
        shownCount = value;
    }

    public static int getGroupShowLimit(String adKey, String group, int defaultLimit) {
        return defaultLimit;
    }

    /** Requests made for the slot: none, nothing is requested. */
    public static int getRequestCount(String adKey) {
        return 0;
    }
}

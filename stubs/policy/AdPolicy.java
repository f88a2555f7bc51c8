package policy;

/**
 * Stand-in for the ad SDK's show policy from its server: ads are not limited to one show.
 */
public class AdPolicy {
    private static final AdPolicy INSTANCE = new AdPolicy();

    public static AdPolicy getInstance() {
        return INSTANCE;
    }

    public boolean shouldShowOnce() {
        return false;
    }
}

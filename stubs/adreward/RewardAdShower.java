package adreward;

import android.app.Activity;

/**
 * Stand-in for the ad SDK's rewarded-ad request. No rewarded ad ever loads: the manager reports
 * the failure, and the listener hears a dismiss with no reward.
 */
public class RewardAdShower {
    private RewardListener listener;

    public RewardAdShower(Activity activity) {
    }

    /** How long the load may take: it fails at once. */
    public RewardAdShower setTimeout(long millis) {
        return this;
    }

    public RewardAdShower setListener(RewardListener listener) {
        this.listener = listener;
        return this;
    }

    /** The ad could not be had. */
    public void onAdFailed() {
        if (listener != null) {
            listener.onDismiss();
        }
    }
}

// Stand-in for part of the maker's ad library (the c4 ad agents), which is not rebuilt: the slot of a rewarded interstitial. No ad is
// ever requested: every load reports "no fill", so whatever waits on the slot goes on.
package c4;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.LoadAdError;

public class RewardedInterstitialAdAgent extends AdAgent {

    protected RewardedInterstitialAdAgent(Context context, String groupName, String admobId) {
        super(context, groupName, admobId);
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    protected void loadAd(String admobId) {
        // The no-fill error is handed to adListener by way of LoadAdError.post rather than being
        // delivered within this method.
        LoadAdError.post(() -> adListener.onAdFailedToLoad(LoadAdError.noFill()));
    }

    @Override
    protected boolean showAd(Activity activity) {
        // Always false, since this agent never has a loaded ad that it could display.
        return false;
    }

    /**
     * Nothing to free here: the agent never stores an ad object or any other resource.
     */
    @Override
    protected void releaseAd() {
    }
}

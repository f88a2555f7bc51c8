package ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import adkit.AdInitConfig;
import adreward.RewardAdShower;
import app.ads.shower.AdShower;
import ads2.AppContext;
import c4.AdAgent;
import c4.AppLifecycleAdListener;

/**
 * Stand-in for the ad SDK's manager (ad slots, loading, showing). Ads are not rebuilt: nothing is
 * requested and no ad is ever loaded, so every request ends in the app's own "no ad" path (the
 * shower's displayAd with no agent, a reward shower's dismiss, a callback run at once), and every
 * flow that waits on an ad goes on.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Interstitial interstitial = new Interstitial();
    private final AgentManager agentManager = new AgentManager();
    private final AppLifecycleAdListener appOpenListener = new AppLifecycleAdListener();
    private AdInitConfig config = new AdInitConfig();
    private boolean initialized;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AdInitConfig config) {
        this.config = config;
        initialized = true;
        // The app-open ad follows the screens' lifecycle, as the SDK sets it up at init.
        AppContext.getInstance().addListener(appOpenListener);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public AdInitConfig getConfig() {
        return config;
    }

    /** Ads on or off: with no ad ever shown, nothing changes. */
    public void setAdEnabled(boolean enabled) {
    }

    public void enableDebug() {
    }

    /** Loads the configured slots: nothing to load here. */
    public void loadAds() {
    }

    public void preloadAd(String provider) {
    }

    public void destroyAd(String provider) {
    }

    public void destroy() {
        initialized = false;
    }

    public void dispatchTouchEvent(Activity activity, MotionEvent event) {
    }

    /** True when an ad is loaded and can be shown: never. */
    public boolean isReady() {
        return false;
    }

    public boolean isLoaded(String provider) {
        return false;
    }

    public boolean isAdReady(Activity activity) {
        return false;
    }

    /** The loaded ad of the slot, or null: always null, no ad ever loads. */
    public AdAgent peekAdUnchecked(String provider, String placement) {
        return null;
    }

    /** Hands the request to the shower, which finds no ad and runs its own end of the flow. */
    public void show(String provider, AdShower shower) {
        shower.showInterstitial(this, provider);
    }

    /** No rewarded ad loads: the shower's listener hears the dismiss, and no reward. */
    public void showReward(String provider, RewardAdShower shower) {
        mainHandler.post(shower::onAdFailed);
    }

    /** No interstitial: the callback runs at once. */
    public void showInterstitial(Activity activity, Runnable callback) {
        if (callback != null) {
            callback.run();
        }
    }

    /** A native ad's view for the slot, or null: no native ad ever loads. */
    public View createNativeAdView(String provider, String placement, int layoutId) {
        return null;
    }

    public AgentManager getAgentManager() {
        return agentManager;
    }

    public Interstitial getInterstitialAd() {
        return interstitial;
    }

    /** The loaded ads by slot: none ever loads. */
    public static class AgentManager {
        public AdAgent getAgent(String provider, String placement) {
            return null;
        }

        public void preload(String provider) {
        }
    }

    /** The interstitial slot the rate dialog preloads and shows: loads nothing, shows nothing. */
    public static class Interstitial {
        public void load(Context context) {
        }

        public boolean show(Activity activity, boolean inAppMode) {
            return false;
        }
    }
}

/*
 * Adapts the Mobile Ads app-open format to AdAgent. loadAd requests through AppOpenAd.load, and
 * the load callback stores the ad, attaches revenue reporting and forwards to adListener. Showing
 * needs both an ad and an activity. The full-screen callback sets the app-wide full-screen flag
 * while the ad is up and clears it on dismissal or on a failed show, both of which count as a
 * close.
 */
package c4;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import ads.analytics.AdAnalyticsHelper;

import i4.AdConfigManager;

import util.Logger;

public class AppOpenAdAgent extends AdAgent {
    private AppOpenAd appOpenAd;
    private final AppOpenLoadCallback loadCallback = new AppOpenLoadCallback();

    protected AppOpenAdAgent(Context context, String groupName, String id) {
        super(context, groupName, id);
    }

    /**
     * Determines if current window can show an ad.
     */
    public static boolean isWindowVisible(@NonNull Activity activity) {
        // Compares the decor view's window visibility with VISIBLE; AppLifecycleAdListener polls
        // this before it shows an ad.
        return activity.getWindow()
                .getDecorView()
                .getWindowVisibility() == View.VISIBLE;
    }

    /**
     * Forwards each paid event to analytics with type 6 and the ad's response info.
     */
    private void reportPaidEvent(AppOpenAd ad, AdValue value) {
        com.google.android.gms.ads.ResponseInfo loadedAdapterResponseInfo = ad
                .getResponseInfo();
        AdAnalyticsHelper.getInstance()
                .onPaidEvent(getType(), value, loadedAdapterResponseInfo);
    }

    private void setPaidListener(@NonNull AppOpenAd ad) {
        ad.setOnPaidEventListener(value -> reportPaidEvent(ad, value));
    }

    /**
     * Returns false for a null activity, so show() never displays this format.
     */
    @Override
    protected boolean showAd(@Nullable Activity activity) {
        if (appOpenAd != null && activity != null) {
            AdConfigManager.setFullScreenAdShowing(true);
            appOpenAd.setFullScreenContentCallback(new AppOpenContentCallback());
            AdConfigManager.setFullScreenAdShowing(true);
            appOpenAd.show(activity);
            return true;
        }
        return false;
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    protected void loadAd(String admobId) {
        AppOpenAd.load(getContext(), admobId, AdConfigManager.buildAdRequest(), loadCallback);
    }

    /**
     * Only drops the reference; it runs after a close, when the default onReleaseRequested
     * releases the agent.
     */
    @Override
    protected void releaseAd() {
        if (null != this.appOpenAd) {
            this.appOpenAd = null;
        }
    }

    /**
     * Accepts only an AppOpenAd; anything else is ignored and the state stays unchanged. An
     * accepted ad is handled as a fresh load result.
     */
    @Override
    public void setAd(Object ad) {
        if (ad instanceof AppOpenAd) {
            appOpenAd = (AppOpenAd) ad;
            setPaidListener(appOpenAd);
            notifyLoaded(true);
        }
    }

    private class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
        @Override
        public void onAdLoaded(@NonNull AppOpenAd ad) {
            appOpenAd = ad;
            setPaidListener(appOpenAd);
            adListener.onAdLoaded();
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            adListener.onAdFailedToLoad(loadAdError);
        }
    }

    private class AppOpenContentCallback extends FullScreenContentCallback {

        /**
         * A dismissal and a failed show both end in notifyClosed, which releases the agent, so it
         * cannot be shown again.
         */
        @Override
        public void onAdDismissedFullScreenContent() {
            AdConfigManager.setFullScreenAdShowing(false);
            adListener.onAdClosed();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(
                @NonNull AdError adError) {
            if (Logger.debug) {
                Log.e("AdvManager", "AppOpenAd onAdFailedToShowFullScreenContent :" + adError);
            }
            AdConfigManager.setFullScreenAdShowing(false);
            adListener.onAdClosed();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            AdConfigManager.setFullScreenAdShowing(true);
            adListener.onAdOpened();
        }
    }
}

/*
 * Adapts the Mobile Ads interstitial format to AdAgent. loadAd calls InterstitialAd.load, and the
 * callback stores the ad, attaches revenue reporting and forwards to adListener. showAd installs a
 * full-screen callback and shows the ad over the given activity. setAd adopts an interstitial that
 * was loaded elsewhere.
 */
package c4;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ads.analytics.AdAnalyticsHelper;

import i4.AdConfigManager;

public class InterstitialAdAgent extends AdAgent {
    private InterstitialAd interstitialAd;

    protected InterstitialAdAgent(Context context, String groupName, String admobId) {
        super(context, groupName, admobId);
    }

    /**
     * Each paid event goes to analytics with type 2 and the ad's response info.
     */
    private void reportPaidEvent(InterstitialAd ad, AdValue value) {
        com.google.android.gms.ads.ResponseInfo loadedAdapterResponseInfo = ad
                .getResponseInfo();
        AdAnalyticsHelper.getInstance()
                .onPaidEvent(getType(), value, loadedAdapterResponseInfo);
    }

    private void setPaidListener(@NonNull InterstitialAd ad) {
        ad.setOnPaidEventListener(value -> reportPaidEvent(ad, value));
    }

    /**
     * Needs both an ad and an activity, so show() with its null activity never displays. A new
     * callback is installed on every show, before show is called.
     */
    @Override
    protected boolean showAd(@Nullable Activity activity) {
        if (this.interstitialAd == null || activity == null) {
            return false;
        }
        this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            // A dismissal and a failed show both map to notifyClosed, which by default releases
            // the agent and drops the ad.
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                adListener.onAdClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                adListener.onAdClosed();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                adListener.onAdOpened();
            }
        });
        this.interstitialAd.show(activity);
        // True means the show was requested, not that it succeeded; showInActivity marks the agent
        // used either way, and a later failure arrives through the callback.
        return true;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    protected void loadAd(String admobId) {
        InterstitialAd.load(getContext(), admobId, AdConfigManager.buildAdRequest(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd oInterstitialAd) {
                super.onAdLoaded(oInterstitialAd);
                interstitialAd = oInterstitialAd;
                setPaidListener(interstitialAd);
                adListener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                adListener.onAdFailedToLoad(loadAdError);
            }
        });
    }

    @Override
    protected void releaseAd() {
        if (this.interstitialAd != null) {
            // The callback is removed before the ad reference is dropped.
            this.interstitialAd.setFullScreenContentCallback(null);
            this.interstitialAd = null;
        }
    }

    @Override
    public void setAd(Object ad) {
        // Ignores anything that is not an InterstitialAd; an accepted ad moves state to LOADED
        // through notifyLoaded(true) if state is still below it.
        if (ad instanceof InterstitialAd) {
            interstitialAd = (InterstitialAd) ad;
            setPaidListener(interstitialAd);
            notifyLoaded(true);
        }
    }
}

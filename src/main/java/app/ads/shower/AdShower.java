/*
 * Picks the ad that subclasses then display. showInterstitial first asks the subclass whether a
 * request is allowed for the provider. If it is, it peeks an ad for the provider and the placement
 * field, and keeps it only when the agent's type is 2. It then always calls the subclass's
 * displayAd with that ad, which may be null, and with the allowed flag.
 */
package app.ads.shower;

import android.util.Log;

import androidx.annotation.NonNull;

import c4.AdAgent;
import c4.InterstitialAdAgent;

import ads.AdManager;

import util.Logger;

abstract public class AdShower {

    /**
     * Stays null unless a subclass constructor assigns it; it is the placement key passed to
     * peekAdUnchecked.
     */
    protected String placement;

    /**
     * 显示插页广告
     */
    public void showInterstitial(@NonNull AdManager adManager, @NonNull String provider) {
        InterstitialAdAgent interstitialAd = null;
        boolean requestAllowed = this.isRequestAllowed(provider);
        if (Logger.debug) {
            Log.v("AdvManager", "showInterstitialAdv isRequestAllowed:" + requestAllowed);
        }
        if (requestAllowed) {
            AdAgent adAgent = adManager.peekAdUnchecked(provider, placement);
            if (adAgent != null) {
                // An agent of any other type is dropped, so displayAd receives null while the
                // allowed flag stays true.
                if (adAgent.getType() == 2) {
                    interstitialAd = (InterstitialAdAgent) adAgent;
                } else if (Logger.debug) {
                    Log.e("AdvManager", provider + "不是插页/开屏广告类型!");
                }
            }
        }
        displayAd(interstitialAd, requestAllowed);
    }

    /**
     * @param provider 广告来源
     */
    public abstract boolean isRequestAllowed(@NonNull String provider);

    /**
     * @param adAgent       是否有广告
     * @param isRqstAllowed 是否允许发起请求
     */
    public abstract void displayAd(AdAgent adAgent, boolean isRqstAllowed);

}

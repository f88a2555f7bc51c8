/*
 * Shows an interstitial in a given Activity and passes the ad's listener events on to an optional
 * inner listener. When an ad agent is supplied, it registers itself as the agent's listener and
 * shows the ad. With no agent, it may start a gift screen for the placement; if no gift is shown,
 * it optionally finishes the activity and runs the close callback. The open and close events run
 * the matching callbacks, and opening also finishes the activity when finishActivity is set.
 */
package app.ads.shower;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import c4.AdAgent;
import c4.AdListener2;

import com.prisario.adv.request.RequestBuilder;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.display.GiftDisplayActivity;

import app.appwall.AppWallManager;

import gift.GiftQuery;

import util.Logger;

/**
 * 默认广告展示
 */
public class DefaultAdShower extends AdShower implements AdListener2 {

    public Activity activity;
    private AdListener2 listener;

    private Runnable closeCallback;
    private boolean finishActivity;
    private boolean giftEnabled = true;
    private Runnable openCallback;

    public DefaultAdShower(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdUsed() {
        if (listener != null) {
            listener.onAdUsed();
        }
        if (Logger.debug) {
            Log.v("DefaultShower", "onAdUsed");
        }
    }

    @Override
    public void onAdLoadResult(boolean loaded) {
        if (listener != null) {
            listener.onAdLoadResult(loaded);
        }
        if (Logger.debug) {
            Log.v("DefaultShower", "onAdLoaded:" + loaded);
        }
    }

    /**
     * @param provider 广告来源
     */
    @Override
    public boolean isRequestAllowed(@NonNull String provider) {
        // The provider argument is ignored; only whether the placement permits type 2 requests
        // decides.
        return RequestBuilder.isTypeAllowed(2, placement);
    }



    /**
     * @param adAgent       是否有广告
     * @param isRqstAllowed 是否允许发起请求
     */
    @Override
    public void displayAd(AdAgent adAgent, boolean isRqstAllowed) {
        if (adAgent != null) {
            // Registering before showing routes the agent's open and close events into this
            // class's callbacks.
            adAgent.addListener(this);
            adAgent.showInActivity(activity);
        } else {
            // The gift fallback runs only when a request was allowed and gifts are enabled; this
            // shower is passed to the gift screen as its listener.
            if (isRqstAllowed && giftEnabled) {
                // 显示自定义礼品
                GiftEntity entity = AppWallManager.getInstance().getGiftRepository().findGift(new GiftQuery(true, placement));
                // 如果有的话
                if (entity != null) {
                    GiftDisplayActivity.start(activity, entity, this);
                    // Returning here skips finishing the activity and the close callback while the
                    // gift screen is started.
                    return;
                }
            }
            // With no ad and no gift, the flow ends at once, just as if an ad had been closed.
            if (finishActivity && activity != null) {
                activity.finish();
            }
            if (closeCallback != null) {
                closeCallback.run();
            }
        }
    }

    public boolean isFinishActivity() {
        return finishActivity;
    }

    public boolean isGiftEnabled() {
        return giftEnabled;
    }

    public DefaultAdShower setCloseCallback(Runnable closeCallback) {
        this.closeCallback = closeCallback;
        return this;
    }


    public DefaultAdShower setOpenCallback(Runnable openCallback) {
        this.openCallback = openCallback;
        return this;
    }

    @Override
    public void onAdClosed() {
        if (listener != null) {
            listener.onAdClosed();
        }
        if (closeCallback != null) {
            // Runs after the inner listener has been notified, so both see the close.
            closeCallback.run();
        }
        if (Logger.debug) {
            Log.v("DefaultShower", "onAdClosed");
        }
    }

    @Override
    public void onAdOpened() {
        if (listener != null) {
            listener.onAdOpened();
        }
        // The activity is finished when the ad opens, not when it closes.
        if (finishActivity && activity != null) {
            activity.finish();
        }
        if (openCallback != null) {
            openCallback.run();
        }
        if (Logger.debug) {
            Log.v("DefaultShower", "onAdOpened");
        }
    }

}

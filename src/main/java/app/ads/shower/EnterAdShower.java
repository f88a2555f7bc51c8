/*
 * Shows the entry ad for a launch activity and then finishes that activity. showInterstitial first
 * tries an app-open ad while no entry ad has been marked shown, and otherwise falls back to the
 * base interstitial path. displayAd shows the ad and arms a 3-second timeout; the ad closing or
 * the timeout firing runs the finish callback and finishes the activity. After an app-open ad, the
 * finish is delayed a further 3 seconds; otherwise it happens at once. All delayed tasks run on a
 * handler bound to the main looper.
 */
package app.ads.shower;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import c4.AdAgent;
import c4.AdListener2;
import c4.AdListenerAdapter;
import c4.AppOpenAdAgent;

import com.prisario.adv.request.RequestBuilder;

import i4.AdConfigManager;

import ads.AdManager;

import util.Logger;
import toast.ToastUtils;

/**
 * 入口广告展示
 */
public class EnterAdShower extends AdShower {

    private Activity activity;
    private boolean autoFinish = true;
    private AdAgent pendingAd;
    private Runnable onFinish;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean appOpenShown = false;

    // 处理Activity关闭
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            if (activity != null) {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.finish();
                }
                activity = null;
            }
        }
    };

    /**
     * Runs when no ad is available, or 3 s after showing if neither open nor close arrived;
     * removing the listener keeps a late close from running onFinish again.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (pendingAd != null) {
                pendingAd.removeListener(adListener);
            }
            if (onFinish != null) {
                onFinish.run();
            }
            finishActivity(); // 使用统一的关闭方法
        }
    };

    private final AdListener2 adListener = new AdListenerAdapter() {

        @Override
        public void onAdClosed() {
            handler.removeCallbacks(timeoutTask);
            if (onFinish != null) {
                onFinish.run();
            }
            finishActivity(); // 使用统一的关闭方法
        }

        @Override
        public void onAdOpened() {
            // Once the ad opens, the timeout is cancelled and only onAdClosed ends the flow.
            handler.removeCallbacks(timeoutTask);
        }
    };

    public EnterAdShower(Activity activity) {
        this.activity = activity;
        placement = "enter_interstitial_ad";
    }

    private void finishActivity() {
        if (autoFinish) {
            if (appOpenShown) {
                // In strict mode, reaching here with an activity that is already finishing or
                // destroyed throws.
                if (Logger.isStrictMode && activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                    throw new IllegalStateException("WelcomeActivity can not be finished when starting MainActivity!");
                }
                // Removing first keeps at most one pending finish when this is called more than
                // once.
                handler.removeCallbacks(finishTask);
                handler.postDelayed(finishTask, 3000);
            } else {
                finishTask.run();
            }
        }
    }

    @Override
    public void showInterstitial(@NonNull AdManager adManager, @NonNull String provider) {
        // The app-open ad is tried only if no entry ad is marked shown, its request is allowed,
        // and the activity's window is visible.
        if (!AdConfigManager.isEnterAdShown()
                && RequestBuilder.isRequestAllowed("ADMOB_APP_OPEN", "enter_app_open_ad")
                && AppOpenAdAgent.isWindowVisible(activity)) {
            AdAgent appOpenAd = adManager.peekAdUnchecked("ADMOB_APP_OPEN", "enter_app_open_ad");
            if (Logger.debug) {
                Log.v("AdvManager", "Get enter open ad: " + appOpenAd);
            }
            if (appOpenAd != null) {
                appOpenShown = true;
                displayAd(appOpenAd, true);
                return;
            } else {
                // With no cached app-open ad, loading one starts and the flow falls through to the
                // interstitial path.
                adManager.preloadAd("ADMOB_APP_OPEN");
            }
        }
        super.showInterstitial(adManager, provider);
    }

    @Override
    public boolean isRequestAllowed(@NonNull String provider) {
        // Requires the request to be allowed for the provider and placement, and the activity to
        // have window focus and a visible decor view.
        return RequestBuilder.isRequestAllowed(provider, placement)
                && activity.hasWindowFocus()
                && activity.getWindow().getDecorView().getWindowVisibility() == View.VISIBLE;
    }

    @Override
    public void displayAd(AdAgent adAgent, boolean isRqstAllowed) {
        if (Logger.debug) {
            ToastUtils.show(activity, "L.isDebug=true,日志打印未关闭");
        }
        if (adAgent == null) {
            // No ad: end immediately, exactly as a timeout would.
            timeoutTask.run();
        } else {
            pendingAd = adAgent;
            // Marked shown before display, so a later showInterstitial skips the app-open attempt.
            AdConfigManager.setEnterAdShown(true);
            adAgent.addListener(adListener);
            adAgent.showInActivity(activity);
            handler.postDelayed(timeoutTask, 3000);
        }
    }

    public boolean isAutoFinish() {
        return autoFinish;
    }

    public EnterAdShower setAutoFinish(boolean autoFinish) {
        this.autoFinish = autoFinish;
        return this;
    }

    public EnterAdShower setFinishCallback(Runnable finishCallback) {
        this.onFinish = finishCallback;
        return this;
    }
}

/*
 * Static facade over the ad SDK's AdManager, together with billing, the app wall, consent dialogs
 * and analytics. initialize runs initAds, which calls BillingHelper.init and then configures the
 * app wall and AdManager with policy, activity exclusions, timing, retry and placements. After
 * that it marks the helper initialized. Each show method sends a named placement and a shower
 * object that carries the caller's callback, and the SDK decides when that callback runs.
 * preloadAds and addAdPlacements register the same seven placements on complementary device
 * conditions.
 */
package com.prisario.videoeditor.model;

import adkit.AdInitConfig;
import ads.AdManager;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.prisario.videoeditor.activity.ActivityFeedback;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.util.BillingHelper;

import adconfig.ActivityExclusionBuilder;
import i4.AdConfigManager;
import adconfig.AdDialogOptions;
import adconfig.AdPolicyBuilder;
import adconfig.AdTimingBuilder;
import adconfig.PlacementBuilder;
import adconfig.RetryBuilder;

import privacy.ConsentCallback;
import privacy.UmpHelper;
import privacy.UmpRequestOptions;

import app.ads.shower.EnterAdShower;
import app.ads.shower.ExitAdShower;
import app.ads.shower.LimitAdShower;

import adreward.RewardAdShower;
import adreward.RewardListener;

import app.rate.RateDialog;

import app.appwall.AppWallConfig;
import app.appwall.AppWallManager;

import util.Logger;

import config.FeatureConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * @ClassName PermissionHelper :广告管理类
 */
public class PermissionHelper {
    private static boolean adShown;
    private static boolean initialized;
    private static boolean mediaChanged;
    private static boolean requesting;

    /**
     * Becomes true only through initialize. Calling initAds directly leaves it false, and
     * destroyAds does not reset it.
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Sets up billing, the app wall and the ad SDK once; the entry native ad is loaded as well on
     * a first launch, for the guide.
     */
    public static void initialize(Context context, boolean firstLaunch) {
        // firstLaunch becomes alwaysLoadNative, which adds the ADMOB_NATIVE_ENTER placement.
        initAds(context, firstLaunch);
        initialized = true;
    }

    /**
     * The context is ignored.
     */
    public static void prepare(Context context) {
        preloadAds();
    }

    /**
     * The interstitial that leads into a new part of the app, then next; the ad shower closes the
     * activity it was shown over once next has run.
     */
    public static void checkAndRun(Activity activity, Runnable next) {
        showMainInterstitial(activity, next);
    }

    /**
     * Follows a change of BillingHelper.showAds, for example after a purchase.
     */
    public static void refresh() {
        // Copies the current BillingHelper.showAds value into AdManager.
        AdManager.getInstance().setAdEnabled(BillingHelper.showAds);
    }

    /**
     * Runs when the features interstitial opens from showFeaturesAd. From then on showFeaturesAd
     * runs its callback directly.
     */
    private static void unlockFeatures() {
        AdConfigManager.setFeaturesUnlocked(true);
    }


    public static void onActivityTouch(@NonNull Activity activity, @NonNull MotionEvent event) {
        AdManager.getInstance().dispatchTouchEvent(activity, event);
    }

    public static void onAppCreate(Context context) {
    }

    /**
     * Acts only when isHighMemoryDevice is false. On those devices initAds did not add the seven
     * default placements, so they are registered and loaded here instead.
     */
    public static void preloadAds() {
        if (!FeatureConfig.isHighMemoryDevice()) {
            AdManager.getInstance().getConfig().configurePlacements(PermissionHelper::addDefaultPlacements);
            AdManager.getInstance().loadAds();
        }
    }

    public static void releaseRewardAd() {
        AdManager.getInstance().destroyAd("ADMOB_VIDEO_REWARD");
    }

    /**
     * 广告是否展示
     */
    public static void setAdEnabled(boolean enabled) {
        AdManager.getInstance().setAdEnabled(enabled);
    }

    public static void showMainInterstitial(Activity activity, Runnable next) {
        // The billing helper's pending-ad flag is cleared before the show request.
        BillingHelper.setPendingAd(false);
        AdManager.getInstance().show("ADMOB_INTERSTITIAL_MAIN", new EnterAdShower(activity).setFinishCallback(next));
    }

    public static void showExitInterstitial(Activity activity, Runnable done) {
        BillingHelper.setPendingAd(false);
        AdManager.getInstance().show("ADMOB_INTERSTITIAL_EXIT", new ExitAdShower(activity)
                .setExitAdSettings(new AdDialogOptions().setCancelable(false))
                .setExitCallback(done));
        // Ads are switched off after the exit request. refresh and setAdEnabled are the shown ways
        // to switch them back on.
        AdManager.getInstance().setAdEnabled(false);
    }

    public static void showFeaturesInterstitial(Activity activity, Runnable done) {
        // Uses a first limit of 0 and a maximum count of 2. showFeaturesAd uses the same placement
        // with a maximum count of 5 plus the unlock on open.
        AdManager.getInstance().show("ADMOB_INTERSTITIAL_FEATURES", new LimitAdShower(activity, "none")
                .setFirstLimit(0)
                .setMaxCount(2)
                .withCloseCallback(done));
    }


    /**
     * The editor's export step: the features interstitial is offered first (the ad SDK closes it
     * at once when it has none), then the export goes on.
     */
    public static void checkStoragePermission(Activity activity, Runnable next) {
        showFeaturesInterstitial(activity, next);
    }

    /** The gallery changed under the app (a shared video was added), or not any more. */
    public static void setMediaChanged(boolean changed) {
        mediaChanged = changed;
    }

    /** A screen is waiting for another app (permission, result) to come back. */
    public static void setRequesting(boolean isRequesting) {
        requesting = isRequesting;
    }

    public static void showRewardAd(final Activity activity, final Function1<Integer, Unit> callback) {
        // The reward request has a 10000 ms timeout.
        AdManager.getInstance().showReward("ADMOB_VIDEO_REWARD", new RewardAdShower(activity)
                .setTimeout(10000L)
                .setListener(new RewardListener() {
                    @Override
                    public void onDismiss() {
                        // The loading view is hidden only for a BaseActivity.
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).dismissLoading();
                        }
                    }

                    @Override
                    public void onReward(int i) {
                        ((BaseActivity) activity).dismissLoading();
                        callback.invoke(i);
                    }
                }));

    }

    /**
     * The activity argument is ignored. The flag is only ever cleared in this class.
     */
    public static void resetAdFlag(Activity activity) {
        if (adShown) {
            adShown = false;
        }
    }


    public static void showFeaturesAd(Activity activity, Runnable done) {
        // Once unlocked, done runs synchronously and no ad is requested.
        if (AdConfigManager.isFeaturesUnlocked()) {
            done.run();
            return;
        }

        AdManager.getInstance().show("ADMOB_INTERSTITIAL_FEATURES", new LimitAdShower(activity, "none")
                .setMaxCount(5)
                .withOpenCallback(PermissionHelper::unlockFeatures)
                .setFirstLimit(0)
                .withCloseCallback(done));
    }


    public static void showExitDialog(Activity activity) {
        ConsentCallback callback = new ConsentCallback() {
            @Override
            public void onResult(int result) {
                // Result 0 loads ads and result 1 finishes the activity. Any other result does
                // nothing.
                if (result == 0) {
                    AdManager.getInstance().loadAds();
                } else if (result == 1) {
                    activity.finish();
                }
            }
        };

        UmpHelper.checkAndRequestConsent(activity, new UmpRequestOptions()
                .setCallback(callback)
        );
    }

    /**
     * Resets the app wall before destroying the SDK.
     */
    public static void destroyAds() {
        AppWallManager.getInstance().reset();
        AdManager.getInstance().destroy();
    }

    public static void showPrivacyDialog(Activity activity) {
        AdDialogOptions options = new AdDialogOptions()
                .setCancelable(false);
        // The dialog cannot be cancelled, and its result goes to onConsentResult, which does
        // nothing with it.
        RateDialog.showDialog(activity, options, false, false, PermissionHelper::onConsentResult);
    }

    public static boolean isAdReady() {
        return AdManager.getInstance().isReady();
    }

    public static void initAnalytics(Context context) {
        // Obtaining the instance starts Firebase Analytics for the app.
        FirebaseAnalytics.getInstance(context);
    }

    public static void initAds(Context context, boolean alwaysLoadNative) {
        // Runs before showAds is read for the app wall and for the ad policy.
        BillingHelper.init();
        AppWallManager.getInstance().init(context, new AppWallConfig()
                .setEnabled(BillingHelper.showAds)
                .setEnableClick(false));
        // configureTiming is called twice: once for the load timeout and once for the activity
        // filter.
        AdManager.getInstance().init(context, new AdInitConfig()
                .configurePolicy(PermissionHelper::configureAds)
                .configureActivities(PermissionHelper::setFeedbackActivity)
                .configureTiming(PermissionHelper::setAdTimeout)
                .configureTiming(PermissionHelper::setAdActivityFilter)
                .configureRetry(PermissionHelper::setAdRetryCount)
                .configurePlacements(builder -> addAdPlacements(alwaysLoadNative, builder)));

        if (Logger.debug) {
            AdManager.getInstance().enableDebug();
        }

        initAnalytics(context);
    }

    public static boolean isRewardAdReady() {
        return AdManager.getInstance().isLoaded("ADMOB_VIDEO_REWARD");
    }

    /**
     * Calls the general loadAds, so all configured placements load, not only the reward one.
     */
    public static void loadRewardedAd() {
        AdManager.getInstance().loadAds();
    }

    private static void onConsentResult(boolean consentUpdated, boolean canShowAd) {

    }

    private static void configureAds(AdPolicyBuilder builder) {
        // Ads start from BillingHelper.showAds. The enter app-open flag and the main interstitial
        // placement are both set to true.
        builder.setEnabled(BillingHelper.showAds)
                .setFirstCount(2, true)
                .setInterval(6, true)
                .putFlag("enter_app_open_ad", true) // 入口的开屏广告
                .putPlacement("ADMOB_INTERSTITIAL_MAIN", true); // 进入主页的插屏广告
    }

    private static void setFeedbackActivity(ActivityExclusionBuilder builder) {
        builder.exclude(ActivityFeedback.class);
    }

    private static void setAdTimeout(AdTimingBuilder builder) {
        builder.setLoadTimeout(5000L);
    }

    /**
     * The activity filter accepts only BaseActivity instances.
     */
    private static boolean isBaseActivity(Activity activity) {
        return activity instanceof BaseActivity;
    }

    private static void setAdActivityFilter(AdTimingBuilder builder) {
        builder.setActivityFilter(PermissionHelper::isBaseActivity);
    }

    private static void setAdRetryCount(RetryBuilder builder) {
        builder.setRetryCount(5);
    }

    private static void addAdPlacements(boolean alwaysLoadNative, PlacementBuilder builder) {
        // On high-memory devices the seven placements are added here. On other devices preloadAds
        // adds them later.
        if (FeatureConfig.isHighMemoryDevice()) {
            builder
                    .add("ADMOB_BANNER")
                    .add("ADMOB_BANNER_SECOND")
                    .add("ADMOB_INTERSTITIAL_FEATURES")
                    .add("ADMOB_INTERSTITIAL_MAIN")
                    .add("ADMOB_APP_OPEN")
                    .add("ADMOB_NATIVE")
                    .add("ADMOB_NATIVE_BANNER");
        }
        // Added on any device when alwaysLoadNative is set.
        if (alwaysLoadNative) {
            builder.add("ADMOB_NATIVE_ENTER");
        }
    }

    private static void addDefaultPlacements(PlacementBuilder builder) {
        builder
                .add("ADMOB_BANNER")
                .add("ADMOB_BANNER_SECOND")
                .add("ADMOB_INTERSTITIAL_FEATURES")
                .add("ADMOB_INTERSTITIAL_MAIN")
                .add("ADMOB_APP_OPEN")
                .add("ADMOB_NATIVE")
                .add("ADMOB_NATIVE_BANNER");
    }

}

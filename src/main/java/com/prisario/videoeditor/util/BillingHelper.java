/*
 * Keeps the app's ad and VIP state in static fields and decides when to interrupt a screen with an
 * ad or the subscription page. init registers the monthly subscription and the lifetime product
 * with BillingManager, seeds showAds and lifetimeVip, and attaches onBillingUpdate, which turns
 * ads off and records the lifetime purchase as updates arrive. Ad timing is a two-step handshake:
 * onActivityLaunch flags a pending ad when a qualifying screen is started, and showAdIfNeeded
 * consumes that flag, choosing by the open count that countAppOpen stores.
 */
package com.prisario.videoeditor.util;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.activity.RemoveAdsActivity;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.model.PermissionHelper;

import ads.AdManager;

import app.billing.BillingManager;
import app.billing.ProductCallback;
import app.billing.ProductInfo;
import app.billing.ProductKey;
import app.billing.ProductSet;

import ads2.AppContext;

import common.ClassUtils;

import sdk.SdkConfig;

import events.BillingUpdateEvent;

import handler.SdkEventHandler;

import preference.PreferenceStore;

import sdk.SdkManager;

public class BillingHelper {
    public static boolean showAds = true;
    public static boolean lifetimeVip = false;
    /**
     * Set by onActivityLaunch or setPendingAd and cleared by showAdIfNeeded before it acts, so one
     * launch leads to at most one ad decision.
     */
    private static boolean pendingAd = false;
    /**
     * Written only by countAppOpen; while it is still 0, showAdIfNeeded matches neither branch and
     * shows nothing.
     */
    private static int openCount = 0;
    /**
     * Built with the same store name as BillingPreference; holds the flag that limits the
     * subscription page to a single showing.
     */
    private static final PreferenceStore preferences = 
            new PreferenceStore("billing_preference");
    
    /**
     * One shared instance, so the same reference is the one added to BillingManager's listener
     * list.
     */
    private static final ProductCallback billingListener = BillingHelper::onBillingUpdate;
    
    public static void init() {
        // Skipped once the manager reports itself initialized, so the products and billingListener
        // are registered only on calls made before that.
        if (!BillingManager.getInstance().isInitialized()) {
            BillingManager.getInstance().restoreProductSet(ProductSet.create()
                    .addProduct(ProductKey.subscription("videomakeras_subs_month",
                            "videomakeras-month-case1",
                            "videomakeras-month-case1"))
                    .addProduct(ProductKey.inApp("videomakeras_lifetime_vip")));
            
            // Ads start off when the manager reports pending purchases, before any update reaches
            // the listener.
            showAds = !BillingManager.getInstance().hasPendingPurchases();
            lifetimeVip = BillingManager.getInstance().isPurchased("videomakeras_lifetime_vip");
            BillingManager.getInstance().getListeners().add(billingListener);
        }
    }
    
    private static void onBillingUpdate(int code, ProductInfo event) {
        // An enabled update for either product ends ads; the showAds check limits the SDK
        // reconfiguration to the first such update while ads are still on.
        if (showAds && event.isEnabled()) {
            showAds = false;
            PermissionHelper.refresh();
            SdkManager.applyConfig(AppContext.getInstance().getContext(), new SdkConfig().setConfigId(355)
                    .setAdsEnabled(showAds).setEventHandler(new SdkEventHandler()).setAdsVisible(showAds));
        }
        // Only the lifetime product sets lifetimeVip; a subscription update leaves it unchanged.
        if (!lifetimeVip && event.isEnabled() && "videomakeras_lifetime_vip".equals(event.getProductId())) {
            lifetimeVip = true;
        }
        // Posted on every update, even when no flag changed, so subscribers can re-read the static
        // fields.
        AppBus.getInstance().post(new BillingUpdateEvent());
    }
    
    public static void countAppOpen() {
        // This increments the persistent counter in BillingPreference and keeps it in openCount,
        // which showAdIfNeeded reads.
        openCount = BillingPreference.getInstance().getInt("billing_app_open_count", 0) + 1;
        BillingPreference.getInstance().putInt("billing_app_open_count", openCount);
    }
    
    public static void onActivityLaunch(Intent intent, int requestCode, @Nullable Bundle extras) {
        if (!showAds) {
            return;
        }
        ComponentName className = intent.getComponent();
        // Only explicit intents count, since a null component is skipped; RemoveAdsActivity and
        // its subclasses are excluded so opening the subscription screen does not arm an ad.
        if (className != null && ClassUtils.isSubclassOf(className.getClassName(), BaseActivity.class) 
                && !ClassUtils.isSubclassOf(className.getClassName(), RemoveAdsActivity.class)) {
            pendingAd = true;
        }
    }
    
    public static void showAdIfNeeded(@NonNull BaseActivity activity) {
        if (!showAds || !pendingAd) {
            return;
        }
        // Cleared before the count checks, so a launch whose count matches neither branch is
        // consumed too.
        pendingAd = false;
        
        // Every third launch offers the subscription page (only once); the launch after it shows an interstitial.
        int openCount = BillingHelper.openCount;
        // Counts 3, 6 and 9 land here; at 6 the subscription page opens only if subs_show_count is
        // still 0, and once it is 1 later multiples show nothing.
        if (openCount >= 3 && openCount % 3 == 0) {
            if (preferences.getInt("subs_show_count", 0) == 0) {
                preferences.putInt("subs_show_count", 1);
                RemoveAdsActivity.start(activity);
            }
        } else if ((openCount - 1) % 3 == 0) {
            AdManager.getInstance().showInterstitial(activity, null);
        }
    }
    
    public static void setPendingAd(boolean pending) {
        pendingAd = pending;
    }

    /**
     * Adds the listener on ON_CREATE and removes it on ON_DESTROY, so it hears updates only during
     * the owner's lifetime; an owner already past creation still gets ON_CREATE replayed when the
     * observer is added.
     */
    public static void addBillingListener(LifecycleOwner owner, ProductCallback billingListener) {
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override // androidx.lifecycle.LifecycleEventObserver
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_CREATE) {
                    BillingManager.getInstance().getListeners().add(billingListener);
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    BillingManager.getInstance().getListeners().remove(billingListener);
                }
            }
        });
    }
}

/*
 * Robolectric tests of BillingManager and BillingHelper with a billing client that never connects.
 * Each test resets the singletons by reflection, starts billing as the app does, and then feeds
 * purchases straight into onPurchasesUpdated. They check the ad and VIP flags, the stored state
 * across a simulated restart, the paywall layout, and the paywall offer tied to the launch count.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.prisario.videoeditor.activity.ActivityFeedback;
import com.prisario.videoeditor.activity.RemoveAdsActivity;
import com.prisario.videoeditor.activity.SubscriptionManagerActivity;
import com.prisario.videoeditor.util.BillingHelper;
import com.prisario.videoeditor.util.BillingPreference;

import android.content.Intent;
import android.view.View;
import android.widget.ViewFlipper;

import media.moviestudio.video.maker.R;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import ads2.AppContext;
import preference.PreferenceStore;
import com.prisario.videoeditor.Waits;

/**
 * No store answers here: the app starts unpaid, and only purchases that the tests hand in, as the
 * store's purchase update, change that.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BillingTest {
    /**
     * Product ids of the lifetime purchase and the monthly subscription, as used in the purchase
     * JSON built below.
     */
    private static final String LIFETIME = "videomakeras_lifetime_vip";
    private static final String MONTH = "videomakeras_subs_month";

    @Before
    public void newSession() throws Exception {
        // As MyApplication.onCreate does; the billing singleton outlives a test, so each test
        // starts the way a fresh process does.
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        // Clearing the private singleton field means the previous test's manager is not reused.
        Field instance = BillingManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // These are the unpaid defaults, so any paid state seen later has to come from billing
        // itself.
        BillingHelper.showAds = true;
        BillingHelper.lifetimeVip = false;
        // The billing preference stores keep the file they first opened, and the launch state is
        // static: a fresh process opens this test's files and starts with nothing pending.
        Field cached = PreferenceStore.class.getDeclaredField("preferences");
        cached.setAccessible(true);
        // Both stores drop their open file: BillingPreference's own instance, and the one held in
        // BillingHelper's static preferences field.
        cached.set(BillingPreference.getInstance(), null);
        cached.set(staticField("preferences").get(null), null);
        // Zero app opens and no pending ad offer, so the launch-count test begins from the first
        // launch.
        staticField("openCount").set(null, 0);
        staticField("pendingAd").set(null, false);
    }

    private static Field staticField(String name) throws NoSuchFieldException {
        // Looks up a private static field of BillingHelper and opens it for reflection. get and
        // set then take null as the instance.
        Field field = BillingHelper.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Starts billing as the app does (BillingHelper.init) and lets the connection attempt fail. */
    private BillingManager startBilling() throws InterruptedException {
        BillingHelper.init();
        BillingManager manager = BillingManager.getInstance();
        // The client is built on the billing executor; its first connection attempt then fails.
        Waits.until(() -> clientBuilt(manager));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(manager.getBillingClient().isReady());
        return manager;
    }

    private static boolean clientBuilt(BillingManager manager) {
        try {
            // Before the client exists, one of these getters returns null and the chain throws,
            // which counts as not built yet.
            return manager.getBillingClient().getBillingClient() != null;
        } catch (NullPointerException e) {
            return false;
        }
    }

    /** A store purchase update: JSON purchaseState 0 is purchased, 4 pending. */
    private static void deliver(BillingManager manager, String productId, int state, boolean acknowledged) throws JSONException {
        // The purchase JSON carries only the id, state, token and acknowledged flag. The token is
        // derived from the id, so each product gets its own token.
        Purchase purchase = new Purchase("{\"productId\":\"" + productId + "\",\"purchaseState\":" + state
                + ",\"purchaseToken\":\"token-" + productId + "\",\"acknowledged\":" + acknowledged + "}", "");
        // The purchase is handed in as an OK store response, the same path a real purchase update
        // takes. Idling afterwards runs whatever the listeners posted.
        manager.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Arrays.asList(purchase));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void withoutStoreUserIsUnpaid_aPurchaseUnlocksAndIsRemembered() throws Exception {
        BillingManager manager = startBilling();
        assertTrue(BillingHelper.showAds);
        assertFalse(BillingHelper.lifetimeVip);

        // onConnected is called by hand because the store never connects here, and the purchase is
        // delivered after it.
        manager.onConnected();
        deliver(manager, LIFETIME, 0, false);
        assertEquals(3, manager.getProductInfo(LIFETIME).getState());
        assertFalse(BillingHelper.showAds);
        assertTrue(BillingHelper.lifetimeVip);

        // A new session discards every in-memory singleton and flag. The unlocked state seen after
        // the restart can therefore only come from what was stored.
        newSession();
        manager = startBilling();
        assertFalse(BillingHelper.showAds);
        assertTrue(BillingHelper.lifetimeVip);
        // Only the lifetime product was bought, so the subscription stays unpurchased.
        assertFalse(manager.isPurchased(MONTH));
    }

    @Test
    public void pendingOrForeignPurchasesDoNotUnlock_acknowledgedOneDoes() throws Exception {
        BillingManager manager = startBilling();
        manager.onConnected();
        // Delivers a pending lifetime purchase and a purchase of a product the app does not sell.
        // Neither may hide ads or set lifetimeVip.
        deliver(manager, LIFETIME, 4, false);
        deliver(manager, "other_app_product", 0, true);
        assertEquals(2, manager.getProductInfo(LIFETIME).getState());
        assertFalse(manager.isPurchased(LIFETIME));
        assertTrue(BillingHelper.showAds);
        assertFalse(BillingHelper.lifetimeVip);

        // An acknowledged monthly subscription hides ads but does not make the user a lifetime
        // VIP.
        deliver(manager, MONTH, 0, true);
        assertEquals(4, manager.getProductInfo(MONTH).getState());
        assertFalse(BillingHelper.showAds);
        assertFalse(BillingHelper.lifetimeVip);
    }

    @Test
    public void paywallOffersBothProductsWhileUnpaid_turnsToVipOnPurchase() throws Exception {
        BillingManager manager = startBilling();
        // The paywall opens before any purchase, so it shows both offers and hides the member
        // layout.
        RemoveAdsActivity paywall = Robolectric.buildActivity(RemoveAdsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, paywall.findViewById(R.id.purchase_layout).getVisibility());
        assertEquals(View.VISIBLE, paywall.findViewById(R.id.subscribe_layout).getVisibility());
        assertEquals(View.VISIBLE, paywall.findViewById(R.id.permanently_layout).getVisibility());
        assertTrue(paywall.findViewById(R.id.vip_member_layout).getVisibility() != View.VISIBLE);
        // No store: the prices keep their loading child.
        assertEquals(1, ((ViewFlipper) paywall.findViewById(R.id.permanent_view_flipper)).getDisplayedChild());

        manager.onConnected();
        // The delivered purchase updates the paywall that is already open, without the activity
        // being rebuilt.
        deliver(manager, LIFETIME, 0, false);
        assertEquals(View.VISIBLE, paywall.findViewById(R.id.vip_member_layout).getVisibility());
        assertEquals(View.GONE, paywall.findViewById(R.id.purchase_layout).getVisibility());
    }

    /** Opening a screen from another marks an offer; which one shows depends on the launch count. */
    private static Intent openScreen() {
        // Starts the feedback screen from another screen, then builds the feedback activity.
        // Whatever that activity starts during setup is the offered screen, or null when nothing
        // is offered.
        SubscriptionManagerActivity from = Robolectric.buildActivity(SubscriptionManagerActivity.class).setup().get();
        from.startActivity(new Intent(from, ActivityFeedback.class));
        // Checks that the start request reached the feedback screen before looking at what it
        // launches.
        assertEquals(ActivityFeedback.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        ActivityFeedback opened = Robolectric.buildActivity(ActivityFeedback.class).setup().get();
        return shadowOf(opened).getNextStartedActivity();
    }

    @Test
    public void thirdLaunchOffersThePaywallOnce_neverToAPaidUser() {
        // Three counted opens make this the third launch. The paywall is offered on the first
        // screen opened, and not again in the same launch.
        for (int i = 0; i < 3; i++) BillingHelper.countAppOpen();
        assertEquals(RemoveAdsActivity.class.getName(), openScreen().getComponent().getClassName());
        assertNull(openScreen());

        // With showAds off the user counts as paid, so three more opens still offer nothing.
        BillingHelper.showAds = false;
        for (int i = 0; i < 3; i++) BillingHelper.countAppOpen();
        assertNull(openScreen());
    }
}

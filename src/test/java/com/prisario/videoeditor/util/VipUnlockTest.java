/*
 * Runs BillingViewHelper.checkReward three times for the key theme_vip, always against the same
 * activity and the same file-backed preferences store, and checks what each call leaves behind.
 * The private check runs the suspend call under runBlocking, gives it a callback that sets
 * opened[0], and then idles the main looper so that posted work runs. The first call shows an
 * offer, and its free_unlock click leaves the content locked. A second call's unlock_vip click
 * starts RemoveAdsActivity. Only after an int 1 is stored under the same key does the third call
 * open the content without showing another dialog.
 */
package com.prisario.videoeditor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.PreferenceDataStoreFactory;
import androidx.datastore.preferences.core.Preferences;

import com.prisario.videoeditor.activity.RemoveAdsActivity;
import com.prisario.videoeditor.activity.SubscriptionManagerActivity;

import java.io.File;
import java.util.Collections;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ads2.AppContext;
import media.moviestudio.video.maker.R;

/** VIP content for an unpaid user: a reward ad or the paywall, and only a stored unlock opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VipUnlockTest {

    @Test
    public void lockedContentOffersRewardOrPaywall_noRewardNoUnlock_storedUnlockOpens() throws Exception {
        // The test runs under a plain Application, so this init has to happen here, before the
        // activity is built.
        AppContext.getInstance().init(RuntimeEnvironment.getApplication()); // as MyApplication.onCreate
        SubscriptionManagerActivity activity = Robolectric.buildActivity(SubscriptionManagerActivity.class).setup().get();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "vip_test.preferences_pb");
        DataStore<Preferences> store = PreferenceDataStoreFactory.INSTANCE.create(null, Collections.emptyList(),
                CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), () -> file);
        // A one-element array lets the callback lambda change the flag, because lambdas may only
        // capture effectively final locals.
        boolean[] opened = {false};

        check(activity, store, opened);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertFalse(opened[0]);

        // No reward ad fills here: the content stays locked.
        offer.findViewById(R.id.free_unlock).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(opened[0]);

        check(activity, store, opened);
        ShadowDialog.getLatestDialog().findViewById(R.id.unlock_vip).performClick();
        assertEquals(RemoveAdsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // runBlocking waits until the edit is written, so the next check reads the stored 1; the
        // key name matches the one check passes.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                androidx.datastore.preferences.core.PreferencesKt.edit(store, (prefs, c) -> {
                    prefs.set(androidx.datastore.preferences.core.PreferencesKeys.intKey("theme_vip"), 1);
                    return Unit.INSTANCE;
                }, cont));
        // Kept so the last assertion can show that the third check put up no newer dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        check(activity, store, opened);
        assertTrue(opened[0]);
        assertNotNull(before);
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    private static void check(SubscriptionManagerActivity activity, DataStore<Preferences> store, boolean[] opened)
            throws InterruptedException {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                BillingViewHelper.INSTANCE.checkReward(activity, "theme_vip", store, null, () -> {
                    opened[0] = true;
                    return Unit.INSTANCE;
                }, cont));
        // Idling runs whatever checkReward posted to the main looper before the caller inspects
        // dialogs or the flag.
        ShadowLooper.idleMainLooper();
    }
}

/*
 * Drives the app's start-up journey on Robolectric: launch, the first-launch guide, the language
 * picker, the main screen, Settings and its rows, the exit dialog and the gift wall. Each test
 * makes a fresh StartRunner and walks to its starting point with throughGuide, toMain or
 * toSettings, so every test depends on the launch being treated as a first one. The @After step
 * deletes the guide-page key and the language key from their DataStores to keep it that way.
 * Clicks go through performClick, activity results are fed back by hand with receiveResult, and
 * waits poll through Waits while the runner starts each requested screen.
 */
package com.prisario.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;
import androidx.datastore.preferences.core.PreferencesKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.appwall.display.GiftActivity;
import com.prisario.privacy.PrivacyPolicyActivity;
import com.prisario.videoeditor.activity.ActivityFeedback;
import com.prisario.videoeditor.activity.FirstLaunchGuideActivity;
import com.prisario.videoeditor.activity.LaunchLanguageActivity;
import com.prisario.videoeditor.activity.MainActivity;
import com.prisario.videoeditor.activity.SettingsActivity;
import com.prisario.videoeditor.activity.SubscriptionManagerActivity;
import com.prisario.videoeditor.databinding.ActivityMainBinding;
import com.prisario.videoeditor.util.LanguageUtils;
import com.prisario.videoeditor.utils.LanguagePreferenceProxy;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;

import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ads2.AppContext;
import app.rate.RateDialog;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import media.moviestudio.video.maker.R;
import update.UpdateManager;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    /** The stores outlive a test (as files outlive a process): the next test is a first launch again. */
    @After
    public void forgetFirstLaunch() throws InterruptedException {
        // Removing the guide page key makes the next launch show the guide again.
        remove(SharedPreferencesUtil.INSTANCE.getDataStore(), PreferencesKeys.intKey("view_guide_page"));
        // Removing the stored language stops the next test from starting in the language picked
        // here.
        remove(SharedPreferencesUtil.INSTANCE.getStartUpOptionsStore(), LanguagePreferenceProxy.INSTANCE.languageKey());
    }

    /**
     * A first launch shows the guide; its pages' button, then the language picker with a language
     * picked, lead to the main screen with its twelve tool tiles, in that language; the next start
     * runs in it too.
     */
    @Test
    public void firstLaunchPicksLanguageAndMainRunsInIt() {
        StartRunner runner = new StartRunner();
        // throughGuide launches the app and pages through the guide; pick then ticks French and
        // taps start.
        pick(throughGuide(runner), Locale.FRANCE);
        MainActivity main = runner.runUntil(MainActivity.class);
        // The main screen's resources carry the locale that was picked.
        assertEquals(Locale.FRANCE, locale(main.getResources()));

        ActivityMainBinding binding = main.binding;
        View[] tiles = {binding.action1, binding.action2, binding.action3, binding.action4, binding.action5,
                binding.action6, binding.action7, binding.action8, binding.action9, binding.action10,
                binding.action11, binding.action12};
        TextView[] labels = {binding.action1Text, binding.action2Text, binding.action3Text, binding.action4Text,
                binding.action5Text, binding.action6Text, binding.action7Text, binding.action8Text,
                binding.action9Text, binding.action10Text, binding.action11Text, binding.action12Text};
        // Each tile must have a click listener and a non-empty label, so a tile left unwired or
        // unlabelled fails with its 1-based number.
        for (int i = 0; i < tiles.length; i++) {
            assertTrue("tile " + (i + 1) + " opens nothing", tiles[i].hasOnClickListeners());
            assertTrue("tile " + (i + 1) + " has no label", labels[i].getText().length() > 0);
        }

        // The next start: a new process begins in the system's locale and runs the app's set-up,
        // then the launcher goes straight to the main screen.
        Application app = RuntimeEnvironment.getApplication();
        app.getResources().updateConfiguration(Resources.getSystem().getConfiguration(), null);
        // This checks that the reset took effect, so the final assert can pass only if the set-up
        // restores French.
        assertFalse(Locale.FRANCE.equals(locale(app.getResources())));
        // Running onCreate again is the app set-up that a new process does, and it has to reapply
        // the stored language.
        app.onCreate();
        runner.launch();
        assertEquals(Locale.FRANCE, locale(runner.runUntil(MainActivity.class).getResources()));
    }

    /** Back on the main screen asks through the exit dialog; its OK closes the app. */
    @Test
    public void backOnMainAsksBeforeLeaving() {
        StartRunner runner = new StartRunner();
        MainActivity main = toMain(runner);
        // The dispatcher runs the callbacks the activity registered, just as the system back key
        // does.
        main.getOnBackPressedDispatcher().onBackPressed();
        // The cast fails the test if the latest dialog isn't an AppCompat AlertDialog.
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // The back press alone must not close the screen.
        assertFalse(main.isFinishing());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The test waits rather than asserting at once, because finishing can come after the
        // click.
        Waits.until(main::isFinishing);
    }

    /**
     * Settings → language: the picked language is the app's locale at once, the screen is rebuilt
     * in it, and Settings tells the main screen, which is rebuilt too.
     */
    @Test
    public void settingsLanguageChangesTheLocale() {
        StartRunner runner = new StartRunner();
        MainActivity main = toMain(runner);
        main.binding.ivSetting.performClick();
        // peek leaves the intent on the queue so that runUntil can still start Settings from it,
        // and the intent is kept to route the result back later.
        Intent toSettings = shadowOf(main).peekNextStartedActivity();
        SettingsActivity settings = runner.runUntil(SettingsActivity.class);
        settings.findViewById(R.id.ll_english).performClick();
        // The picker's intent is peeked and kept in the same way, to match its result to Settings.
        Intent toPicker = shadowOf(settings).peekNextStartedActivity();
        LaunchLanguageActivity picker = runner.runUntil(LaunchLanguageActivity.class);
        pick(picker, Locale.GERMAN);
        Waits.until(picker::isFinishing);
        // The picker's result code is passed to Settings by hand with null data, as the system
        // would do on return.
        shadowOf(settings).receiveResult(toPicker, shadowOf(picker).getResultCode(), null);
        // The rebuilt Settings is a new instance at the end of AppContext's activity list, and the
        // old instance is excluded so a stale entry can't pass.
        Activity rebuilt = Waits.forValue(100, () -> {
            List<Activity> open = AppContext.getInstance().getActivities();
            Activity last = open.get(open.size() - 1);
            return last instanceof SettingsActivity && last != settings ? last : null;
        });
        // Both the application's resources and the rebuilt screen report German.
        assertEquals(Locale.GERMAN, locale(RuntimeEnvironment.getApplication().getResources()));
        assertEquals(Locale.GERMAN, locale(rebuilt.getResources()));

        rebuilt.finish();
        // Settings' own result reaches main in the same way, and the wait passes once main has
        // been destroyed.
        shadowOf(main).receiveResult(toSettings, shadowOf(rebuilt).getResultCode(), null);
        Waits.until(100, main::isDestroyed);
    }

    /** Every Settings row shows its word and opens what its click handler opens. */
    @Test
    public void settingsRowsOpenTheirScreens() {
        StartRunner runner = new StartRunner();
        SettingsActivity settings = toSettings(runner);
        // The toolbar title must be the settings_title string.
        assertEquals(settings.getString(R.string.settings_title), settings.<androidx.appcompat.widget.Toolbar>findViewById(R.id.toolbar).getTitle());

        // Each tap returns the next started intent, and that intent's component names the screen
        // the row opens.
        assertEquals(SubscriptionManagerActivity.class.getName(), tap(settings, R.id.ll_billing).getComponent().getClassName());
        assertEquals(ActivityFeedback.class.getName(), tap(settings, R.id.ll_feedback).getComponent().getClassName());
        assertEquals(PrivacyPolicyActivity.class.getName(), tap(settings, R.id.ll_privacy).getComponent().getClassName());
        Intent language = tap(settings, R.id.ll_english);
        assertEquals(LaunchLanguageActivity.class.getName(), language.getComponent().getClassName());
        // Settings opens the picker with the edit extra set to true.
        assertTrue(language.getBooleanExtra("edit", false));
        // Share starts a wrapping intent, and the ACTION_SEND intent sits in its EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, tap(settings, R.id.ll_share).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        // Save path asks the system document picker for a folder.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, tap(settings, R.id.ll_save_path).getAction());

        Object[] checked = new Object[1];
        // The observer is registered before the tap so the check result isn't missed, and the
        // one-slot array lets the lambda store it.
        UpdateManager.getInstance().observeCheckResult(settings, result -> {
            checked[0] = result;
            return Unit.INSTANCE;
        });
        tap(settings, R.id.ll_update);
        // Any non-null result passes, so this checks that the update check completes, not what it
        // finds.
        Waits.until(100, () -> checked[0] != null);

        View remind = settings.findViewById(R.id.iv_update_remind_switch);
        // The current state is read first so the toggle is checked whichever way it starts.
        boolean on = remind.isSelected();
        tap(settings, R.id.ll_update_remind);
        assertEquals(!on, remind.isSelected());
        // The switch view and UpdateManager's setting must flip together.
        assertEquals(!on, UpdateManager.getInstance().isUpdateRemindEnabled());

        tap(settings, R.id.ll_rate);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
        // The rate dialog is dismissed before the next row is tapped.
        ShadowDialog.getLatestDialog().dismiss();

        tap(settings, R.id.ll_clear);
        Dialog clear = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.clear_cache), this.<TextView>shown(clear, R.id.title_delete).getText().toString());
        assertEquals(settings.getString(R.string.clear_cache_content), this.<TextView>shown(clear, R.id.content).getText().toString());
        // The No button only has to be shown; Yes is the one that gets clicked.
        shown(clear, R.id.no);
        shown(clear, R.id.yes).performClick();
        // The wait polls until the latest toast is the clean_success text.
        Waits.until(100, () -> settings.getString(R.string.clean_success).equals(ShadowToast.getTextOfLatestToast()));
        // By the time the success toast shows, Yes has closed the dialog.
        assertFalse(clear.isShowing());
    }

    /** The gift wall opens from Settings, and both its pages finish loading (empty: no gift server). */
    @Test
    public void giftWallOpensFromSettingsAndLoads() {
        StartRunner runner = new StartRunner();
        SettingsActivity settings = toSettings(runner);
        View entry = settings.findViewById(R.id.appwall_anim_layout);
        // The entry must be shown all the way up its hierarchy and laid out with a height, not
        // just attached.
        assertTrue(entry.isShown() && entry.getHeight() > 0);
        entry.performClick();
        FragmentActivity wall = runner.runUntil(GiftActivity.class);
        Waits.until(100, () -> {
            List<Fragment> pages = wall.getSupportFragmentManager().getFragments();
            // Fewer than two fragments means the two pages aren't both attached yet.
            if (pages.size() < 2) {
                return false;
            }
            for (Fragment page : pages) {
                View view = page.getView();
                // A page counts as done when its empty view shows and its loading view doesn't.
                if (view == null || view.findViewById(R.id.gift_empty).getVisibility() != View.VISIBLE
                        || view.findViewById(R.id.gift_loading).getVisibility() == View.VISIBLE) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Ticks the language's row in the picker and taps its start button. */
    private static void pick(LaunchLanguageActivity picker, Locale locale) {
        RecyclerView list = picker.findViewById(R.id.recycler_language);
        // The row index is the locale's place in getSupportedLocales, so this relies on the
        // adapter listing locales in that order.
        int row = LanguageUtils.getSupportedLocales().indexOf(locale);
        // The wait continues until the adapter has enough items to hold that row.
        Waits.until(100, () -> list.getAdapter().getItemCount() > row);
        // Scrolling binds the row so that findViewHolderForAdapterPosition can return it, since
        // rows that aren't bound have no holder.
        list.scrollToPosition(row);
        // The click goes to the row's title view, and the wait covers the layout pass after
        // scrolling.
        Waits.forValue(100, () -> list.findViewHolderForAdapterPosition(row)).itemView
                .findViewById(R.id.title).performClick();
        picker.findViewById(R.id.btn_start).performClick();
    }

    private static LaunchLanguageActivity throughGuide(StartRunner runner) {
        runner.launch();
        FirstLaunchGuideActivity guide = runner.runUntil(FirstLaunchGuideActivity.class);
        ViewPager2 pager = guide.findViewById(R.id.view_pager);
        // ViewPager2's first child is the RecyclerView that holds the page holders.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        int count = pager.getAdapter().getItemCount();
        for (int page = 0; page < count; page++) {
            // Each button press must move exactly one page, so a skipped page or a stuck page
            // fails here.
            assertEquals(page, pager.getCurrentItem());
            pages.findViewHolderForAdapterPosition(page).itemView.findViewById(R.id.start_btn).performClick();
            // One second of app time lets the page change settle before the next page's holder is
            // looked up.
            runner.idle(1000);
        }
        // The last page's button leads on to the language picker.
        return runner.runUntil(LaunchLanguageActivity.class);
    }

    private static MainActivity toMain(StartRunner runner) {
        // No language is ticked here; start is tapped with whatever the picker already has
        // selected.
        throughGuide(runner).findViewById(R.id.btn_start).performClick();
        return runner.runUntil(MainActivity.class);
    }

    private static SettingsActivity toSettings(StartRunner runner) {
        toMain(runner).binding.ivSetting.performClick();
        return runner.runUntil(SettingsActivity.class);
    }

    /** Taps a shown row that has a word on it, and gives the screen it started, if any. */
    private static Intent tap(Activity activity, int row) {
        ViewGroup view = activity.findViewById(row);
        // The row must be shown and laid out with a height, and it must carry some visible text.
        assertTrue(view.isShown() && view.getHeight() > 0);
        assertFalse(StartRunner.texts(view).isEmpty());
        view.performClick();
        // This is null when the row starts no screen, as with update, rate or clear.
        return shadowOf(activity).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T shown(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        assertNotNull(view);
        assertTrue(view.isShown());
        return (T) view;
    }

    private static Locale locale(Resources resources) {
        // The first locale in the configuration is the one the asserts compare.
        return resources.getConfiguration().getLocales().get(0);
    }

    private static void remove(DataStore<Preferences> store, Preferences.Key<?> key) throws InterruptedException {
        // runBlocking waits until the DataStore edit is written, so the next test can't read the
        // old value.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                PreferencesKt.edit(store, (prefs, c) -> {
                    prefs.remove(key);
                    return Unit.INSTANCE;
                }, cont));
    }
}

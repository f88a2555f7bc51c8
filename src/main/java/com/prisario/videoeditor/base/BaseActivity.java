/*
 * Drives every screen's start from onCreate through a long, fixed chain of empty hooks, so a
 * screen fills in only the ones it uses; the chain stops whenever isFinishing turns true. It also
 * styles the window and system bars from overridable flags and tracks night mode to report theme
 * changes. Every ad flag is routed through shouldShowAd. Every activity start passes through
 * BillingHelper, and one lazily built, non-cancelable loading dialog is shared by the show and
 * hide methods and dismissed in onDestroy.
 */
package com.prisario.videoeditor.base;

import com.prisario.base.activity.BActivity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import com.prisario.base.activity.BActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.util.BillingHelper;
import com.prisario.videoeditor.view.dialog.DownloadADDialog;

/**
 * Base of every screen. onCreate runs onPreCreate (window style), then onLaunch, whose default is
 * continueLaunch: initApp, the create checks (any of them returning true closes the screen), the
 * view model, the content view from createContentView (getLayoutResId, else getLayoutId), then
 * onCreateContent, which hands the intent, the views and the data to the hooks below in that
 * order, and last the after-create hooks. A screen overrides the hooks it needs under the names
 * it uses.
 */
public abstract class BaseActivity extends BActivity {
    /**
     * Read only by the window style, through shouldHideNavi, at the very start of onCreate, so it
     * must be set before then.
     */
    protected boolean hideNavi;
    /**
     * Read the same way through isEdgeToEdge.
     */
    protected boolean edgeToEdge;
    protected boolean autoInit;
    /**
     * The view from createContentView, or null for a screen with no layout.
     */
    private View contentView;
    /**
     * The state given to onCreate, kept for continueLaunch, which an onLaunch override may run
     * later.
     */
    private Bundle launchState;
    private Dialog loadingDialog;
    private TextView loadingText;
    /**
     * The night bits of uiMode last seen, compared in onConfigurationChanged.
     */
    private int uiNightMode;
    /** Set by the content's creation; onContentReady runs once the fragments added then have their views. */
    private boolean contentReadyPending;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so the window is styled before anything else is set up.
        onPreCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Read here so the first onConfigurationChanged compares against the mode the screen
        // started in.
        uiNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // onPreCreate may already have closed the screen, for example when its data is gone.
        if (isFinishing()) {
            return;
        }
        launchState = savedInstanceState;
        if (useEventBus()) {
            AppBus.bindAtCreated(this);
        }
        // The default goes straight on with continueLaunch; an override may call it later, or
        // never.
        onLaunch(savedInstanceState);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The flag is cleared before the hook runs, so onContentReady runs once per content
        // creation.
        if (contentReadyPending) {
            contentReadyPending = false;
            onContentReady(savedInstanceState);
        }
    }

    protected void onLaunch(Bundle savedInstanceState) {
        continueLaunch();
    }

    /**
     * The rest of the start, after onLaunch has decided the screen goes on.
     */
    protected void continueLaunch() {
        Bundle state = launchState;
        initApp();
        // Any check returning true closes the screen before a view model or view is made; finish
        // is skipped if a check already called it.
        if (interceptLaunch(state)) {
            if (!isFinishing()) {
                finish();
            }
            return;
        }
        initViewModel();
        View view = createContentView();
        if (view != null) {
            // Set before setContentView so the view pads itself for the system bars.
            if (setupFitsSystemWindows()) {
                view.setFitsSystemWindows(true);
            }
            setContentView(view);
        }
        // Kept even when null, so getContentView and isContentReady reflect a screen without a
        // layout.
        contentView = view;
        onCreateContent(state);
        // A screen that finished while building its content skips every after-create hook, the
        // pending ad among them.
        if (isFinishing()) {
            return;
        }
        applyWindowInsets(state);
        // afterCreate shows any pending ad before the screen's own after-create hooks run.
        afterCreate(state);
        onAfterCreate(state);
        onPostInit(state);
        onPostInitView(state);
        onContentCreated(state);
        onBindingReady(state);
        refreshView(state);
        refreshWindowLayout(state);
        onLayoutRefresh(state);
        onLayoutChanged(state);
        handlePendingActions();
    }

    /**
     * Application start-up work of the launcher screen; other screens have none.
     */
    protected void initApp() {
    }

    private boolean interceptLaunch(Bundle state) {
        // The || chain stops at the first true, so later checks don't run, and the order matters
        // for any check with side effects.
        return interceptCreate(state) || onInterceptCreate(state) || finishIfDataMissing(state)
                || checkData(state) || checkIntent(state) || checkIntentData(state)
                || checkFragmentArgs(state) || handleIntent(state) || onBackPressedFallback(state);
    }

    /**
     * Intent, views, then data. Screens whose layout needs none of this override it with nothing.
     */
    protected void onCreateContent(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Restore hooks run only when there is saved state. shouldRestoreState, false by default,
        // decides whether a restored screen skips reading its intent again, so by default the
        // intent hooks run on every create.
        if (savedInstanceState != null) {
            onRestoreState(savedInstanceState);
            onLoadState(savedInstanceState);
        }
        if (savedInstanceState == null || !shouldRestoreState()) {
            onHandleIntent(intent);
            if (intent != null) {
                // This is the void handleIntent(Intent) hook; the boolean handleIntent(Bundle) is
                // the create check that ran earlier.
                handleIntent(intent);
                onParseIntent(intent);
                initIntentData(intent);
            }
            // Unlike the three hooks above, these also run with a null intent, and setupExtras
            // then gets null.
            parseIntent(intent);
            readIntentExtras(intent);
            getIntentExtras(intent);
            onIntentReceived(intent);
            initData(intent);
            setupExtras(intent == null ? null : intent.getExtras());
        }
        onCreateHook(savedInstanceState);
        onInitArgs(savedInstanceState);
        onCreateExtra(savedInstanceState);
        // A screen may finish from the intent or argument hooks, and its views are then never set
        // up.
        if (isFinishing()) {
            return;
        }
        // Both forms of each view hook run: one with the content view, which may be null, and one
        // without.
        View view = contentView;
        initView(view, savedInstanceState);
        initView(savedInstanceState);
        initViews(view, savedInstanceState);
        initViews(savedInstanceState);
        onInitViews(view, savedInstanceState);
        onInitView(savedInstanceState);
        bindView(view, savedInstanceState);
        onBindView(view, savedInstanceState);
        onViewCreated(view, savedInstanceState);
        onViewReady(view, savedInstanceState);
        onContentViewCreated(view, savedInstanceState);
        onContentViewReady(view, savedInstanceState);
        setupContentView(view, savedInstanceState);
        setupContentView(savedInstanceState);
        setupViews(savedInstanceState);
        initFragment(savedInstanceState);
        // Set only once the views and fragments are in place; the data hooks below still run
        // before onContentReady.
        contentReadyPending = true;
        initData(savedInstanceState);
        onPrepareData(savedInstanceState);
        onInitData(savedInstanceState);
        prepareState(savedInstanceState);
        initEventAndData(savedInstanceState);
    }

    /**
     * Rebuilds the content view, for example after the theme changed.
     */
    protected void recreateContent(Bundle savedInstanceState) {
        // Repeats the view steps of continueLaunch, without the create checks or the after-create
        // hooks.
        View view = createContentView();
        if (view != null) {
            if (setupFitsSystemWindows()) {
                view.setFitsSystemWindows(true);
            }
            setContentView(view);
        }
        contentView = view;
        onCreateContent(savedInstanceState);
        // onPostCreate has already passed by now, so onContentReady is posted to the decor view to
        // run after the current pass. The flag is checked again there, so it still runs only once.
        if (contentReadyPending) {
            getWindow().getDecorView().post(() -> {
                if (contentReadyPending) {
                    contentReadyPending = false;
                    onContentReady(savedInstanceState);
                }
            });
        }
    }

    protected View createContentView() {
        // getLayoutResId wins when nonzero. If both are 0 there is no layout, and setContentView
        // is not called.
        int layoutId = getLayoutResId();
        if (layoutId == 0) {
            layoutId = getLayoutId();
        }
        // Inflated with no parent, so the root's layout_ attributes are not applied;
        // setContentView then fills the window with it.
        return layoutId == 0 ? null : getLayoutInflater().inflate(layoutId, null);
    }

    protected int getLayoutId() {
        return 0;
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected void initViewModel() {
    }

    // ---- window style ----

    protected void onPreCreate(@Nullable Bundle savedInstanceState) {
        initWindowStyle(savedInstanceState);
    }

    protected void initWindowStyle(@Nullable Bundle savedInstanceState) {
        Window window = getWindow();
        View decor = window.getDecorView();
        // Any of the three status-bar flags counts as transparent.
        boolean transparent = isTransparentStatusBar() || isTranslucentStatusBar() || isStatusBarTranslucent();
        if (transparent || isEdgeToEdge() || isFullScreen() || shouldHideNavi()) {
            // Content is drawn under the bars. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the
            // bar colours set next to take effect, and both colours default to transparent.
            WindowCompat.setDecorFitsSystemWindows(window, false);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(provideStatusBarColor());
            window.setNavigationBarColor(provideNavigationBarColor());
        }
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, decor);
        // By default the bar icons are dark on a light theme and light in dark mode.
        controller.setAppearanceLightStatusBars(isLightStatusBar());
        controller.setAppearanceLightNavigationBars(isLightNavigationBar());
        // Full screen or immersive hides both bars, and a swipe shows them for a moment.
        if (isFullScreen() || isImmersive()) {
            controller.hide(WindowInsetsCompat.Type.systemBars());
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }
    }

    protected int provideStatusBarColor() {
        return Color.TRANSPARENT;
    }

    protected int provideNavigationBarColor() {
        return Color.TRANSPARENT;
    }

    protected boolean isTransparentStatusBar() {
        return false;
    }

    protected boolean isTranslucentStatusBar() {
        return false;
    }

    protected boolean isStatusBarTranslucent() {
        return false;
    }

    protected boolean isLightStatusBar() {
        return !isDarkMode();
    }

    public int getStatusBarColor() {
        return provideStatusBarColor();
    }

    /** A dark status bar, drawn with light icons. */
    public boolean isStatusBarDark() {
        return !isLightStatusBar();
    }

    protected boolean isLightNavigationBar() {
        return !isDarkMode();
    }

    public boolean isFullScreen() {
        return false;
    }

    public boolean isEdgeToEdge() {
        return edgeToEdge;
    }

    protected boolean shouldHideNavi() {
        return hideNavi;
    }

    protected boolean shouldShowNavi() {
        return !shouldHideNavi();
    }

    protected boolean isNaviAdHidden() {
        return false;
    }

    protected boolean shouldFitSystemWindows() {
        return false;
    }

    protected boolean setupFitsSystemWindows() {
        // Read by continueLaunch and recreateContent before the content view is set.
        return shouldFitSystemWindows();
    }

    protected boolean shouldShowSplash() {
        return false;
    }

    protected boolean isToolbarEnabled() {
        return false;
    }

    protected boolean shouldShowToolbar() {
        return isToolbarEnabled();
    }

    public boolean hasBackButton() {
        return false;
    }

    // ---- theme ----

    public boolean isDarkMode() {
        // Compares only the night bits of uiMode, so UI_MODE_NIGHT_UNDEFINED counts as light.
        return (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public boolean isDarkTheme() {
        return isDarkMode();
    }

    public boolean isLightTheme() {
        return !isDarkMode();
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    protected void onThemeChanged(boolean isDark) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reached only for changes the screen handles itself, since otherwise the system recreates
        // the screen. onThemeChanged fires only when the night bits differ from the last ones
        // seen.
        int nightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightMode != uiNightMode) {
            uiNightMode = nightMode;
            onThemeChanged(nightMode == Configuration.UI_MODE_NIGHT_YES);
        }
    }

    // ---- ads ----

    /**
     * True for the screen that shows the splash ad itself; it gets no interstitial on arrival.
     */
    protected boolean isSplashAdShown() {
        return false;
    }

    protected boolean shouldShowAd() {
        // Every ad flag below derives from this one, false by default, so a screen that overrides
        // it switches them all together. shouldPadNavigationBar is its opposite, and isBannerMode
        // stays separate.
        return false;
    }

    protected boolean shouldShowAds() {
        return shouldShowAd();
    }

    protected boolean isAdEnabled() {
        return shouldShowAds();
    }

    protected boolean isAdShown() {
        return isAdEnabled();
    }

    protected boolean isAdShowing() {
        return isAdShown();
    }

    protected boolean isBannerAdEnabled() {
        return isAdShown();
    }

    protected boolean isBannerEnabled() {
        return isAdShown();
    }

    protected boolean isShowBottomAd() {
        return isAdShown();
    }

    protected boolean isBannerMode() {
        return false;
    }

    protected boolean isAdPaddingEnabled() {
        return isAdShown();
    }

    protected boolean isNavigationPaddingEnabled() {
        return isAdShown();
    }

    protected boolean isBottomPaddingSuppressed() {
        return isAdShown();
    }

    protected boolean shouldPadNavigationBar() {
        return !isAdShown();
    }

    /**
     * The download dialog that a screen's material lists show their downloads in; screens that
     * download materials override it.
     */
    @Nullable
    public DownloadADDialog getAdDialog() {
        return null;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // Activity.startActivity routes through startActivityForResult, so BillingHelper sees
        // every start from this screen, openActivity included.
        BillingHelper.onActivityLaunch(intent, requestCode, options);
        super.startActivityForResult(intent, requestCode, options);
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    // ---- loading ----

    public void showLoading(String message) {
        // A dialog can't be shown on a finishing or destroyed window, so the call is dropped.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Built once and reused; only the message changes on each call.
        if (loadingDialog == null) {
            LinearLayout layout = new LinearLayout(this);
            layout.setGravity(Gravity.CENTER);
            // Converts 24 dp to pixels, for example 72 at a density of 3.
            int padding = (int) (24 * getResources().getDisplayMetrics().density);
            layout.setPadding(padding, padding, padding, padding);
            layout.addView(new ProgressBar(this));
            loadingText = new TextView(this);
            loadingText.setPadding(padding, 0, 0, 0);
            layout.addView(loadingText);
            loadingDialog = new Dialog(this);
            // Not cancelable, so only hideLoading or its aliases close it.
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(layout);
        }
        loadingText.setText(message);
        // A null or empty message leaves only the spinner showing.
        loadingText.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
        loadingDialog.show();
    }

    public void showLoadingText(String message) {
        // Uses the same dialog as showLoading, as do the other aliases below.
        showLoading(message);
    }

    public void hideLoading() {
        // Does nothing when the dialog was never built or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** Whether the loading dialog is up (lists hold their paging meanwhile). */
    public boolean isLoadingShown() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    public void dismissLoading() {
        hideLoading();
    }

    public void showProgressDialog(String message) {
        showLoading(message);
    }

    public void hideProgressDialog() {
        hideLoading();
    }

    // ---- views ----

    public View getContentView() {
        // Null when the screen has no layout, or before continueLaunch has run.
        return contentView;
    }

    public View getRootView() {
        return contentView;
    }

    public View getViewBound() {
        return contentView;
    }

    public boolean isContentReady() {
        // True once continueLaunch or recreateContent has set a non-null content view.
        return contentView != null;
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog doesn't outlive its window.
        hideLoading();
        super.onDestroy();
    }

    // ---- create checks: true closes the screen ----

    protected boolean interceptCreate(@Nullable Bundle savedInstanceState) {
        return false;
    }

    protected boolean onInterceptCreate(@Nullable Bundle savedInstanceState) {
        return false;
    }

    protected boolean finishIfDataMissing(@Nullable Bundle savedInstanceState) {
        return false;
    }

    protected boolean checkData(@Nullable Bundle savedInstanceState) {
        return false;
    }

    protected boolean checkIntent(@Nullable Bundle savedInstanceState) {
        return false;
    }

    protected boolean checkIntentData(@Nullable Bundle savedInstanceState) {
        return false;
    }

    protected boolean checkFragmentArgs(@Nullable Bundle savedInstanceState) {
        return false;
    }

    protected boolean handleIntent(@Nullable Bundle savedInstanceState) {
        return false;
    }

    protected boolean onBackPressedFallback(@Nullable Bundle savedInstanceState) {
        return false;
    }

    protected boolean shouldRestoreState() {
        // Returning true lets a restored screen skip the intent hooks in onCreateContent.
        return false;
    }

    protected boolean isEventBusEnabled() {
        return false;
    }

    protected boolean useEventBus() {
        // Checked once in onCreate; true binds the screen to AppBus.
        return isEventBusEnabled();
    }

    // ---- intent hooks ----

    protected void onHandleIntent(@Nullable Intent intent) {
    }

    protected void handleIntent(Intent intent) {
    }

    protected void parseIntent(@Nullable Intent intent) {
    }

    protected void onParseIntent(Intent intent) {
    }

    protected void readIntentExtras(@Nullable Intent intent) {
    }

    protected void getIntentExtras(@Nullable Intent intent) {
    }

    protected void initIntentData(Intent intent) {
    }

    protected void onIntentReceived(@Nullable Intent intent) {
    }

    protected void initData(@Nullable Intent intent) {
    }

    protected void setupExtras(@Nullable Bundle extras) {
    }

    protected void onRestoreState(Bundle savedInstanceState) {
    }

    protected void onLoadState(Bundle savedInstanceState) {
    }

    protected void onCreateHook(@Nullable Bundle savedInstanceState) {
    }

    protected void onInitArgs(@Nullable Bundle savedInstanceState) {
    }

    protected void onCreateExtra(@Nullable Bundle savedInstanceState) {
    }

    // ---- view hooks ----

    protected void initView(View contentView, @Nullable Bundle savedInstanceState) {
    }

    protected void initView(@Nullable Bundle savedInstanceState) {
    }

    protected void initViews(View contentView, @Nullable Bundle savedInstanceState) {
    }

    protected void initViews(@Nullable Bundle savedInstanceState) {
    }

    protected void onInitViews(View contentView, @Nullable Bundle savedInstanceState) {
    }

    protected void onInitView(@Nullable Bundle savedInstanceState) {
    }

    protected void bindView(View contentView, @Nullable Bundle savedInstanceState) {
    }

    protected void onBindView(View contentView, @Nullable Bundle savedInstanceState) {
    }

    protected void onViewCreated(View contentView, @Nullable Bundle savedInstanceState) {
    }

    protected void onViewReady(View contentView, @Nullable Bundle savedInstanceState) {
    }

    protected void onContentViewCreated(View contentView, @Nullable Bundle savedInstanceState) {
    }

    protected void onContentViewReady(View contentView, @Nullable Bundle savedInstanceState) {
    }

    protected void setupContentView(View contentView, @Nullable Bundle savedInstanceState) {
    }

    protected void setupContentView(@Nullable Bundle savedInstanceState) {
    }

    protected void setupViews(@Nullable Bundle savedInstanceState) {
    }

    protected void initFragment(@Nullable Bundle savedInstanceState) {
    }

    protected void onContentReady(@Nullable Bundle savedInstanceState) {
    }

    // ---- data hooks ----

    protected void initData(@Nullable Bundle savedInstanceState) {
    }

    protected void onPrepareData(@Nullable Bundle savedInstanceState) {
    }

    protected void onInitData(@Nullable Bundle savedInstanceState) {
    }

    protected void prepareState(@Nullable Bundle savedInstanceState) {
    }

    protected void initEventAndData(@Nullable Bundle savedInstanceState) {
    }

    // ---- after-create hooks ----

    protected void applyWindowInsets(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Shows the ad or offer that opening this screen left pending, unless the screen shows the
     * splash ad itself.
     */
    protected void afterCreate(@Nullable Bundle savedInstanceState) {
        if (!isSplashAdShown()) {
            BillingHelper.showAdIfNeeded(this);
        }
    }

    protected void onAfterCreate(@Nullable Bundle savedInstanceState) {
    }

    protected void onPostInit(@Nullable Bundle savedInstanceState) {
    }

    protected void onPostInitView(@Nullable Bundle savedInstanceState) {
    }

    protected void onContentCreated(@Nullable Bundle savedInstanceState) {
    }

    protected void onBindingReady(@Nullable Bundle savedInstanceState) {
    }

    protected void refreshView(@Nullable Bundle savedInstanceState) {
    }

    protected void refreshWindowLayout(@Nullable Bundle savedInstanceState) {
    }

    protected void onLayoutRefresh(@Nullable Bundle savedInstanceState) {
    }

    protected void onLayoutChanged(@Nullable Bundle savedInstanceState) {
    }

    /**
     * The last step of continueLaunch, after every layout hook.
     */
    protected void handlePendingActions() {
    }
}

/*
 * Handles the app's exit step instead of showing an ad. isRequestAllowed always returns false, so
 * the base showInterstitial never peeks an ad and displayAd alone decides what happens. Depending
 * on configuration and network, it exits directly, exits without a dialog, shows a rate dialog at
 * certain counts, or shows an exit dialog. exitTask, run here or handed to the exit dialog,
 * records the exit and runs the exit callback.
 */
package app.ads.shower;

import android.app.Activity;

import androidx.annotation.NonNull;

import c4.AdAgent;

import dialog.ExitDialog;
import app.rate.RateDialog;

import i4.AdConfigManager;
import adconfig.AdDialogOptions;

import counter.AdCounter;

import util.NetworkUtils;

public class ExitAdShower extends AdShower {

    private final Activity activity;
    private Runnable exitCallback;
    private boolean showEnabled = true;
    private boolean adEnabled = true;
    private boolean useDialog = true;
    private final AdDialogOptions exitAdSettings = new AdDialogOptions();

    public ExitAdShower(Activity activity) {
        this.activity = activity;
        placement = "exit_interstitial_ad";
    }

    private final Runnable exitTask = new Runnable() {
        @Override
        public void run() {
            AdConfigManager.onExit();
            if (exitCallback != null) {
                exitCallback.run();
            }
        }
    };

    /**
     * When the rate dialog reports exit, the exit dialog follows, with false passed as network
     * availability.
     */
    private void handleDialogResult(boolean confirmed, boolean exit) {
        if (exit) {
            showExitDialog(false);
        }
    }


    private void showExitDialog(boolean isNetworkAvailable) {
        if (useDialog) {
            ExitDialog.show(activity, exitAdSettings, exitTask, isNetworkAvailable);
        } else if (isNetworkAvailable) {
            AdConfigManager.exitApp(activity);
        }
    }

    private void tryShowExitAd() {
        boolean shouldShow = showEnabled
                && AdConfigManager.isRateDialogEnabled()
                && AdCounter.isEnabled();

        if (shouldShow) {
            int num = AdCounter.getCount();
            int ret = AdCounter.getBaseCount();
            int num2;
            // A negative base means none is stored yet: the base becomes count minus one, so this
            // visit counts as step 1. For example, with count 10 and base -1, the base is stored
            // as 9.
            if (ret < 0) {
                AdCounter.setBaseCount(num - 1);
                num2 = 1;
            } else {
                num2 = num - ret;
            }
            // The dialog is due only on steps 1, 3, 6, 9, 13 and 17 since the base; with base 9, a
            // count of 15 gives step 6.
            shouldShow = num2 == 1
                    || num2 == 3
                    || num2 == 6
                    || num2 == 9
                    || num2 == 13
                    || num2 == 17;
        }

        if (shouldShow) {
            RateDialog.Callback callback = this::handleDialogResult;
            // When shown, further rate dialogs are disabled and the shown count rises by one; when
            // not shown, the exit goes ahead at once.
            if (RateDialog.showDialog(activity, exitAdSettings, adEnabled, true, callback)) {
                AdConfigManager.setRateDialogEnabled(false);
                AdCounter.setShownCount(AdCounter.getShownCount() + 1);
            } else {
                exitTask.run();
            }
        } else {
            showExitDialog(true);
        }
    }

    @Override
    public boolean isRequestAllowed(@NonNull String provider) {
        return false;
    }

    @Override
    public void displayAd(AdAgent adAgent, boolean isRqstAllowed) {
        // Checks run in order: direct exit, exit without a dialog, no network (exit), and only
        // then the rate or exit dialog.
        if (AdConfigManager.shouldExitDirectly()) {
            exitTask.run();
        } else if (AdConfigManager.shouldExitWithoutDialog()) {
            AdConfigManager.exitApp(activity);
        } else if (!NetworkUtils.isNetworkAvailable(activity)) {
            AdConfigManager.exitApp(activity);
        } else {
            tryShowExitAd();
        }
    }

    @NonNull
    public AdDialogOptions getExitAdSettings() {
        return exitAdSettings;
    }

    public boolean isUseDialog() {
        return useDialog;
    }

    public boolean isShowEnabled() {
        return showEnabled;
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }

    public ExitAdShower setExitAdSettings(@NonNull AdDialogOptions exitAdSettings) {
        this.exitAdSettings.copyFrom(exitAdSettings);
        return this;
    }

    public ExitAdShower setExitCallback(Runnable exitCallback) {
        this.exitCallback = exitCallback;
        return this;
    }
}

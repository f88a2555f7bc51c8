/*
 * Runs the UMP consent flow and reports one result code to the caller: an optional once-per-day
 * gate, then a consent info update, then the consent form when ads cannot yet be requested. Every
 * outcome passes through a TimeoutCallback, which forwards at most one result and then drops its
 * delegate. The codes used here are 0 when the form closes with ads allowed, 2 for skipped,
 * failed, already-allowed or still-disallowed outcomes, and 3 on timeout.
 */
package privacy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import i4.AdConfigManager;

import common.TimeFormatter;
import util.Logger;

/**
 * Class for preparing consent data
 */
public class UmpHelper {

    /**
     * Check and request consent data
     *
     * @param activity       activity used for the consent request and form
     * @param requestOptions consent request options
     */
    public static void checkAndRequestConsent(@NonNull Activity activity,@NonNull UmpRequestOptions requestOptions) {
        if (requestOptions.isCheckInterval()) {
            // at most one request per day unless debug mode is enabled
            long consentRequestTime = ConsentTimeStore.getConsentRequestTime(activity);
            long currentTime = System.currentTimeMillis();
            // 24*60*60*1000 is 86,400,000 ms. For example, a time saved 3 hours ago gives a
            // difference of 10,800,000, which is below the limit, so code 2 is returned and no
            // request is made unless debug is on.
            if (currentTime - consentRequestTime < 24 * 60 * 60 * 1000L && !requestOptions.isDebugEnabled()) {
                if (Logger.debug) {
                    Log.e("UMPHelper", "checkPrivacyPolicy interval less than one day, last time is " + TimeFormatter.format(consentRequestTime, null));
                }
                requestOptions.getCallback().onResult(2);
                return;
            }
            // The time is saved before the request is made, so a failed or timed-out request still
            // blocks another try for a day.
            ConsentTimeStore.saveConsentRequestTime(activity, currentTime);
        }
        TimeoutCallback callback = new TimeoutCallback(requestOptions.getCallback(), requestOptions.getTimeoutMillis());
        // The timeout starts before the network call so that it covers the consent info update.
        // onConsentInfoUpdated cancels it before showing the form, so the user's time on the form
        // is never cut short.
        callback.startTimeout();

        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        ConsentRequestParameters params = buildRequestParams(activity, requestOptions);
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                () -> onConsentInfoUpdated(consentInformation, callback, activity),
                formError -> onConsentInfoUpdateFailure(callback, formError));
    }

    private static ConsentRequestParameters buildRequestParams(Activity activity, UmpRequestOptions requestOptions) {
        ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();
        builder.setTagForUnderAgeOfConsent(requestOptions.isTagForUnderAge());
        // Debug mode forces the EEA geography and registers this device as a test device, so the
        // flow behaves as it would for a user in the EEA.
        if (requestOptions.isDebugEnabled()) {
            builder.setConsentDebugSettings(new ConsentDebugSettings.Builder(activity)
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                    .addTestDeviceHashedId(AdConfigManager.getHashedDeviceId(activity))
                    .build());
        }
        return builder.build();
    }

    private static void onConsentFormDismissed(ConsentInformation consentInformation, TimeoutCallback callback, FormError formError) {
        if (formError != null) {
            if (Logger.debug)
                Log.e("UMPHelper", "onConsentFormDismissed errorCode:" + formError.getErrorCode() + " errorMessage:" + formError.getMessage());
        } else {
            if (Logger.debug)
                Log.e("UMPHelper", "onConsentFormDismissed");
        }
        // The form can close with or without an error. Either way, the code depends only on
        // whether ads can now be requested: 0 if they can, 2 if not.
        callback.onResult(consentInformation.canRequestAds() ? 0 : 2);
    }

    private static void onConsentInfoUpdated(ConsentInformation consentInformation, TimeoutCallback callback, Activity activity) {
        if (Logger.debug)
            Log.e("UMPHelper", "onConsentInfoUpdateSuccess");

        // Ads are already allowed, so no form is needed. This path reports 2, which leaves 0 for
        // the form path only.
        if (consentInformation.canRequestAds()) {
            callback.onResult(2);
            return;
        }

        // A finishing or destroyed activity cannot host the form, so the flow ends with 2.
        if (activity.isFinishing() || activity.isDestroyed()) {
            callback.onResult(2);
        } else if (!callback.isTimedOut()) {
            callback.cancelTimeout();
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                    activity,
                    formError -> onConsentFormDismissed(consentInformation, callback, formError)
            );
        }
    }

    private static void onConsentInfoUpdateFailure(TimeoutCallback callback, FormError formError) {
        if (Logger.debug)
            Log.e("UMPHelper", "onConsentInfoUpdateFailure errorCode:" + formError.getErrorCode() + " errorMessage:" + formError.getMessage());
        callback.onResult(2);
    }

    /**
     * Lets a result and the timeout race on the main looper. Whichever runs first delivers its
     * code and clears the delegate, and the other does nothing.
     */
    private static class TimeoutCallback implements ConsentCallback {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                timedOut = true;
                if (delegate != null) {
                    delegate.onResult(3);
                    delegate = null;
                }
            }
        };
        private final long timeoutMillis;
        private ConsentCallback delegate;
        private boolean timedOut = false;

        public TimeoutCallback(ConsentCallback delegate, long timeoutMillis) {
            this.delegate = delegate;
            this.timeoutMillis = timeoutMillis;
        }

        @Override
        public void onResult(int resultCode) {
            // After a timeout, late results are dropped. Otherwise the pending timeout is removed
            // so it cannot fire as well.
            if (!timedOut) {
                mainHandler.removeCallbacks(timeoutRunnable);
                if (delegate != null) {
                    delegate.onResult(resultCode);
                    delegate = null;
                }
            }
        }

        public void cancelTimeout() {
            if (timeoutMillis > 0) {
                mainHandler.removeCallbacks(timeoutRunnable);
            }
        }

        public boolean isTimedOut() {
            return timedOut;
        }

        public void startTimeout() {
            // A timeout of 0, meaning timeouts are disabled in the options, posts nothing.
            // Removing the runnable first keeps at most one timeout pending if this is called
            // twice.
            if (timeoutMillis > 0) {
                mainHandler.removeCallbacks(timeoutRunnable);
                mainHandler.postDelayed(timeoutRunnable, timeoutMillis);
            }
        }
    }
}

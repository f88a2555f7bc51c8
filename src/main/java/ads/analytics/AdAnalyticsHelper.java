/*
 * Logs ad revenue events to Firebase Analytics from paid-ad callbacks and keeps running revenue
 * totals in a preference store. onPaidEvent is the only entry point: it drops non-USD values, logs
 * one revenue event per impression, then updates two persisted accumulators. One tracks a per-day
 * total and, on the first impression of a new day, reports which one-day threshold the earlier
 * day's last impression crossed. The other builds up small amounts and logs them in batches once
 * they reach 0.01. getAdsLtvThresholds reads the thresholds from shared preferences and caches the
 * parsed result, and logEvent creates its analytics client lazily.
 */
package ads.analytics;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;
import com.google.firebase.analytics.FirebaseAnalytics;

import preference.PreferenceStore;

import i4.AdConfigManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import config.SharedPrefs;
import ads2.AppContext;
import util.Logger;
import util.NumberParser;

public class AdAnalyticsHelper {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    private static volatile AdAnalyticsHelper instance;
    /**
     * Default one-day revenue thresholds in descending order. Each index pairs with the event name
     * at the same index in thresholdEventNames, so both arrays must keep the same length and
     * order.
     */
    private static final float[] defaultThresholds = {0.08f, 0.05f, 0.04f, 0.02f, 0.01f};
    private static final String[] thresholdEventNames = {"AdLTV_OneDay_Top10Percent", "AdLTV_OneDay_Top20Percent", "AdLTV_OneDay_Top30Percent", "AdLTV_OneDay_Top40Percent", "AdLTV_OneDay_Top50Percent"};
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Holds the day's date, the two running day totals and the batch accumulator. All writes from
     * one onPaidEvent call go in together through putAll.
     */
    private final PreferenceStore preferences = new PreferenceStore("preference_admob_analytics");
    /**
     * Parsed thresholds, null until getAdsLtvThresholds parses a non-empty stored string. After
     * that they are reused for the life of this instance.
     */
    private float[] adsLtvThresholds;

    private AdAnalyticsHelper() {
    }

    public static AdAnalyticsHelper getInstance() {
        if (instance == null) {
            synchronized (AdAnalyticsHelper.class) {
                if (instance == null) {
                    instance = new AdAnalyticsHelper();
                }
            }
        }
        return instance;
    }

    private String getThresholdKey() {
        return "AdsLTVThreshold_Default";
    }

    @NonNull
    private String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);
    }

    /**
     * Maps the numeric ad type to a readable label. Only the debug log uses it; any value outside
     * 1 to 8 gives "Unknown".
     */
    private String getAdTypeName(int adType) {
        switch (adType) {
            case 1:
                return "Banner";
            case 2:
                return "Interstitial";
            case 3:
                return "Rectangle";
            case 4:
                return "Native";
            case 5:
                return "Reward";
            case 6:
                return "AppOpen";
            case 7:
                return "RewardInterstitial";
            case 8:
                return "NativeBanner";
            default:
                return "Unknown";
        }
    }

    /**
     * Gets the analytics client on first use from the application held by AppContext. If that
     * application is null, the event is dropped without error and the lookup is tried again on the
     * next call.
     */
    private void logEvent(@NonNull String eventName, @Nullable Bundle bundle) {
        if (Logger.debug) {
            Log.i("AdAnalyticsHelper", "logEvent eventName:" + eventName + " bundle:" + bundle);
        }
        if (firebaseAnalytics == null) {
            Application application = AppContext.get().getApplication();
            if (application != null) {
                firebaseAnalytics = FirebaseAnalytics.getInstance(application);
            }
        }
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(eventName, bundle);
        }
    }

    @NonNull
    public float[] getAdsLtvThresholds() {
        // An empty stored string returns the static default array without caching it, so later
        // calls read the preference again. Any other string is parsed once and the result is kept.
        if (adsLtvThresholds == null) {
            String thresholdKey = getThresholdKey();
            String thresholdText = SharedPrefs.getInstance().getString(thresholdKey, "");
            if (TextUtils.isEmpty(thresholdText)) {
                if (Logger.debug) {
                    Log.i("AdAnalyticsHelper", "getAdsLTVThreshold :" + Arrays.toString(defaultThresholds));
                }
                return defaultThresholds;
            }
            float[] thresholds = new float[defaultThresholds.length];

            String[] parts = thresholdText.split(",");
            // The string must have exactly as many comma-separated parts as there are defaults. If
            // a part gives a negative value, the whole array falls back to the defaults;
            // NumberParser is passed -1 as its fallback, so a negative result also covers that
            // fallback. For example, "0.1,0.06,0.05,0.03,0.01" is used as is, but "0.1,0.06" or
            // one negative entry gives the defaults.
            if (parts.length == defaultThresholds.length) {
                for (int i = 0; i < defaultThresholds.length; i++) {
                    float threshold = NumberParser.parseFloat(parts[i].trim(), -1f);
                    if (threshold < 0) {
                        System.arraycopy(defaultThresholds, 0, thresholds, 0, defaultThresholds.length);
                        break;
                    }
                    thresholds[i] = threshold;
                }
            } else {
                System.arraycopy(defaultThresholds, 0, thresholds, 0, defaultThresholds.length);
            }
            adsLtvThresholds = thresholds;
            if (Logger.debug) {
                Log.i("AdAnalyticsHelper", "getAdsLTVThreshold :" + Arrays.toString(thresholds));
            }
        }
        return adsLtvThresholds;
    }

    public void onPaidEvent(int adType, @NonNull AdValue adValue, @NonNull ResponseInfo adNetworkResponseInfo) {
        if (Logger.debug) {
            Log.i("AdAnalyticsHelper", "onPaidEvent adType:" + getAdTypeName(adType) + " currencyCode:" + adValue.getCurrencyCode() + " precisionType:" + adValue.getPrecisionType()
                    + " valueMicros:" + String.format("%.6f", adValue.getValueMicros() / 1000000f) + " adNetwork:" + adNetworkResponseInfo.getMediationAdapterClassName());
        }
        // Only USD values are counted. The debug log above still runs for other currencies, but
        // nothing is stored or sent for them.
        if (!"USD".equals(adValue.getCurrencyCode())) {
            return;
        }
        if (AdConfigManager.getInstance().isEnabled() && !Logger.skipAnalytics) {
            Map<String, Object> puts = new HashMap<>();
            // Converts micros to currency units, so 25000 micros becomes 0.025.
            float value = adValue.getValueMicros() / 1000000f;
            Bundle bundle = new Bundle();
            bundle.putDouble("value", value);
            bundle.putString("currency", "USD");
            bundle.putInt("precisionType", adValue.getPrecisionType());
            bundle.putString("adNetwork", adNetworkResponseInfo.getMediationAdapterClassName());
            logEvent("Ad_Impression_Revenue", bundle);

            String currentDate = getCurrentDate();
            String previousDate = preferences.getString("previous_one_day_date", null);
            // On the very first call there is no stored date yet, so today's date is stored and
            // the same-day branch runs.
            if (previousDate == null) {
                previousDate = currentDate;
                puts.put("previous_one_day_date", previousDate);
            }
            float previousAdsLTV = preferences.getFloat("previous_one_day_revenue_cache", 0f);
            float currentAdsLTV = preferences.getFloat("current_one_day_revenue_cache", 0f);

            //同一天
            if (currentDate.equals(previousDate)) {
                // Shifts the running total into previous and adds this impression, so the pair
                // always holds the total before and after the latest impression.
                previousAdsLTV = currentAdsLTV;
                currentAdsLTV = currentAdsLTV + value;
                puts.put("previous_one_day_revenue_cache", previousAdsLTV);
                puts.put("current_one_day_revenue_cache", currentAdsLTV);

                if (Logger.debug) {
                    Log.i("AdAnalyticsHelper", "save oneDayEvent previousAdsLTV:" + String.format("%.6f", previousAdsLTV) + " currentAdsLTV:" + String.format("%.6f", currentAdsLTV));
                }
            } else {
                //新的一天
                //Push 事件
                puts.put("previous_one_day_revenue_cache", 0);
                // Starts the new day with this impression alone. The threshold check below still
                // uses the totals read for the earlier day.
                puts.put("current_one_day_revenue_cache", value);
                puts.put("previous_one_day_date", currentDate);
                float []adsLTVThreshold = getAdsLtvThresholds();
                boolean isLowerThanMinThreshold = true;
                // Logs an event for each threshold that lies between the earlier day's last two
                // stored totals. With the defaults, previous 0.03 and current 0.045 cross only
                // 0.04 (index 2), so one Top30Percent event is sent. If no threshold lies in that
                // step, TopOther is sent with the day total instead.
                for (int i = 0; i < adsLTVThreshold.length; i++) {
                    if (previousAdsLTV < adsLTVThreshold[i] && currentAdsLTV >= adsLTVThreshold[i]) {
                        Bundle bundle2 = new Bundle();
                        bundle2.putDouble("value", adsLTVThreshold[i]);
                        bundle2.putString("currency", "USD");
                        logEvent(thresholdEventNames[i], bundle2);
                        isLowerThanMinThreshold = false;
                    }
                }
                if (isLowerThanMinThreshold) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putDouble("value", currentAdsLTV);
                    bundle2.putString("currency", "USD");
                    logEvent("AdLTV_OneDay_TopOther", bundle2);
                }
                if (Logger.debug) {
                    Log.i("AdAnalyticsHelper", "push oneDayEvent previousAdsLTV:" + String.format("%.5f", previousAdsLTV) + " currentAdsLTV:" + String.format("%.5f", currentAdsLTV) + " isLowerThanMinThreshold:" + isLowerThanMinThreshold + " adsLTVThreshold:" + Arrays.toString(adsLTVThreshold));
                }
            }

            float currentTaichiTroasCache = preferences.getFloat("taichi_troas_cache", 0f);
            currentTaichiTroasCache += value;
            if (Logger.debug) {
                Log.i("AdAnalyticsHelper", "currentTaichiTroasCache:" + String.format("%.5f", currentTaichiTroasCache));
            }
            // Adds up amounts until they reach 0.01, then logs the whole sum and resets to zero.
            // For example, a stored 0.007 plus a value of 0.004 gives 0.011, which is logged and
            // cleared.
            if (currentTaichiTroasCache < 0.01f) {
                puts.put("taichi_troas_cache", currentTaichiTroasCache);
            } else {
                puts.put("taichi_troas_cache", 0);
                Bundle bundle2 = new Bundle();
                bundle2.putDouble("value", currentTaichiTroasCache);
                bundle2.putString("currency", "USD");
                logEvent("Total_Ads_Revenue_001", bundle2);
            }
            preferences.putAll(puts);
        }
    }
}

/*
 * Adds frequency capping to the default shower. A static interval counter, shared by every
 * instance, grows by intervalStep on each displayAd and is set to intervalStep minus one when an
 * ad opens or is used. A request is allowed only if the request count passes RequestBuilder's
 * check and the counter has reached a limit. Before any ad has shown, that limit is firstLimit; in
 * show-once mode it is cachedLimit if that is non-negative, else the group limit. After a show, it
 * is the group limit from AdCounter. resetCounter restores the initial static state.
 */
package app.ads.shower;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import c4.AdAgent;

import com.prisario.adv.request.RequestBuilder;

import policy.AdPolicy;

import counter.AdCounter;

import toast.ToastUtils;
import util.Logger;

public class LimitAdShower extends DefaultAdShower {

    public static boolean debugLog = false;
    /**
     * Static fields, so counting carries on across every instance and screen until resetCounter.
     */
    private static int intervalCount = 0;
    private static boolean hasShown = false;

    /**
     * 是否首次展示广告
     */
    private static boolean firstShow = true;
    private final String adKey;
    private final String group;
    /**
     * 是否启用分组展示限制
     */
    private boolean limitEnabled = true;

    private int maxCount;
    /**
     * 首次展示广告的计数
     */
    private int firstLimit = 1;

    /**
     * 缓存的计数,小于0时不使用
     */
    private int cachedLimit = -1;

    /**
     * 展示步长
     */
    private int intervalStep = 1;

    public static int getIntervalCount() {
        return intervalCount;
    }

    /**
     * Asks AdCounter for the group's show limit for this key, passing maxCount (20 by default).
     */
    private int getMaxLimit() {
        int group_show_limit;
        if ("main".equals(group)) {
            group_show_limit = AdCounter.getGroupShowLimit(adKey, group, maxCount);
        } else {
            group_show_limit = AdCounter.getGroupShowLimit(adKey, group, maxCount);
        }
        return group_show_limit;
    }

    public static void resetCounter() {
        intervalCount = 0;
        firstShow = true;
        hasShown = false;
    }

    public static void setIntervalCount(int intervalCount) {
        LimitAdShower.intervalCount = intervalCount;
    }

    public LimitAdShower(Activity adActivity, String adKey) {
        super(adActivity);
        this.adKey = adKey;
        this.group = "main";
        this.maxCount = 20;
    }

    @Override
    public void onAdUsed() {
        super.onAdUsed();
        // Setting step minus one means that with step 1 the counter is 0 after a show and 1 after
        // the next displayAd.
        setIntervalCount(intervalStep - 1);
        if (firstShow) {
            firstShow = false;
        }
        if (!hasShown) {
            hasShown = true;
        }
    }

    /**
     * @param provider 广告来源
     */
    @Override
    public boolean isRequestAllowed(@NonNull String provider) {
        if(Logger.debug){
            Log.v("LimitShower", "sIntervalCount:" + intervalCount + " max:" + getMaxLimit());
        }
        int requestCount = AdCounter.getRequestCount(adKey);
        // With limiting off, this is false and no request is allowed; displayAd then recomputes
        // the flag on its own.
        boolean isLessThanRequestLimit = limitEnabled && RequestBuilder.isRequestAllowedByCount(provider, placement, requestCount);
        boolean isIntervalCountReached = false;
        if (isLessThanRequestLimit) {
            boolean shouldOnce = AdPolicy.getInstance().shouldShowOnce();
            int limit;
            if (shouldOnce) {
                if (hasShown) {
                    limit = getMaxLimit();
                } else if (cachedLimit >= 0) {
                    limit = cachedLimit;
                } else {
                    limit = getMaxLimit();
                }
            } else if (firstShow) {
                limit = firstLimit;
            } else {
                limit = getMaxLimit();
            }
            // Trace with defaults: the counter starts at 0 and firstLimit is 1, so the first call
            // gives 0>=1, false. displayAd raises the counter to 1, and the next call is allowed.
            isIntervalCountReached = intervalCount >= limit;
        }
        return isLessThanRequestLimit && isIntervalCountReached;
    }

    /**
     * @param adAgent       是否有广告
     * @param isRqstAllowed 是否允许发起请求
     */
    @Override
    public void displayAd(AdAgent adAgent, boolean isRqstAllowed) {
        // With limiting off, no ad was peeked, so this recomputed flag only steers the parent's
        // gift fallback. The threshold is 1 before the first show outside show-once mode,
        // otherwise the group limit.
        if (!isRqstAllowed && !limitEnabled) {
            boolean isIntervalCountReached;
            if(firstShow && !AdPolicy.getInstance().shouldShowOnce()){
                isIntervalCountReached = intervalCount >= 1;
            }else{
                isIntervalCountReached = intervalCount >= getMaxLimit();
            }
            isRqstAllowed = isIntervalCountReached;
        }
        if (debugLog) {
            ToastUtils.show(activity, "间隔次数:" + intervalCount + (isRqstAllowed ? " 应该展示广告" : " 不展示广告"));
        }
        // The counter rises before the parent shows the ad, so an open or use event afterwards
        // resets it.
        setIntervalCount(intervalCount + intervalStep);
        super.displayAd(adAgent, isRqstAllowed);
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getFirstLimit() {
        return firstLimit;
    }

    public int getCachedLimit() {
        return cachedLimit;
    }

    public int getIntervalStep() {
        return intervalStep;
    }

    public String getAdKey() {
        return adKey;
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        // Same reset as onAdUsed; whichever of the two events fires, the counter restarts and the
        // first-show state ends.
        setIntervalCount(intervalStep - 1);
        if (firstShow) {
            firstShow = false;
        }
        if (!hasShown) {
            hasShown = true;
        }
    }

    public String getGroup() {
        return group;
    }

    public boolean isLimitEnabled() {
        return limitEnabled;
    }

    public LimitAdShower setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public LimitAdShower setFirstLimit(int firstLimit) {
        this.firstLimit = firstLimit;
        return this;
    }

    public LimitAdShower withCloseCallback(Runnable callback) {
        super.setCloseCallback(callback);
        return this;
    }

    public LimitAdShower withOpenCallback(Runnable callback) {
        super.setOpenCallback(callback);
        return this;
    }

}

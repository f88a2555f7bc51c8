/*
 * Reacts to activity lifecycle events by showing an app-open ad when the app comes back to an
 * activity. A per-activity flag, keyed by hash code, is cleared on event type 1, set on type 5 and
 * removed on type 6. On type 3, a flagged activity is checked against the app-open config, the
 * blocker and the show gate, and only if all pass is a show scheduled on its decor view. Events 1,
 * 3, 4 and 5 from any activity update lastEventTime, so the delay tested is the time since the
 * previous such event.
 */
package c4;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.annotation.NonNull;

import ads.AdManager;
import app.resources.ResourceIds;

import app.rate.AdsActivityHelper;
import app.rate.RateDialog;

import i4.AdConfigManager;

import o4.AppOpenBlocker;

import ads2.AppContext.ActivityLifecycleEvent;
import ads2.AppContext.ActivityLifecycleListener;

import util.Logger;

public class AppLifecycleAdListener implements ActivityLifecycleListener {
    private long lastEventTime;
    private final SparseBooleanArray shownActivities = new SparseBooleanArray();

    /**
     * Cancels a show still waiting on this activity's decor view, found through the tag; does
     * nothing when no tag is set.
     */
    private void clearPendingShow(Activity activity) {
        final View decorView = activity.getWindow().getDecorView();
        Object tag = decorView.getTag(ResourceIds.appOpenTagKey);
        if (null != tag) {
            decorView.removeCallbacks((Runnable) tag);
            decorView.setTag(ResourceIds.appOpenTagKey, null);
        }
    }

    private void scheduleAppOpenAd(Activity activity) {
        final View decorView = activity.getWindow().getDecorView();
        Object tag = decorView.getTag(ResourceIds.appOpenTagKey);
        if (null != tag) {
            decorView.removeCallbacks((Runnable) tag);
            decorView.setTag(ResourceIds.appOpenTagKey, null);
        }
        // Without a ready agent no ad shows this time; a preload is requested so that a later
        // return can use one.
        AdAgent adAgent = AdManager.getInstance().getAgentManager().getAgent("ADMOB_APP_OPEN", "normal_app_open_ad");
        if (adAgent == null) {
            AdManager.getInstance().getAgentManager().preload("ADMOB_APP_OPEN");
            return;
        }
        final AdAgent agent = adAgent;
        // Retries until the window is visible; the pending runnable is kept as a view tag
        Runnable showRunnable = new Runnable() {
            @Override
            public void run() {
                // Removing its own callbacks first keeps at most one copy queued when it reposts
                // itself.
                decorView.removeCallbacks(this);
                if (AppOpenAdAgent.isWindowVisible(activity)) {
                    decorView.setTag(ResourceIds.appOpenTagKey, null);
                    agent.showInActivity(activity);
                } else {
                    if (Logger.debug) {
                        Log.e("AdvManager", "AppOpenAd open failed because of window not visible, try again 500 ms later.");
                    }
                    decorView.setTag(ResourceIds.appOpenTagKey, this);
                    // Retries every 300 ms while the window stays hidden; the tag lets event type
                    // 4 cancel the retry.
                    decorView.postDelayed(this, 300);
                }
            }
        };
        // The first attempt runs on the next pass of the view's message queue.
        decorView.post(showRunnable);
    }

    @Override
    public void onLifecycleEvent(@NonNull ActivityLifecycleEvent event) {
        switch (event.getEventType()) {
            case 1: {
                lastEventTime = SystemClock.elapsedRealtime();
                shownActivities.put(event.getSource().hashCode(), false);
                AdConfigManager.onActivityCreated();
                break;
            }
            case 3: {
                AdConfigManager.onActivityStarted();
                long now = SystemClock.elapsedRealtime();
                if (shownActivities.get(event.getSource().hashCode(), false)) {
                    Activity activity = (Activity) event.getSource();
                    // Example: event 5 at uptime 10000 and event 3 at 40000 give a delay of 30000
                    // for isIntervalReached.
                    long delay = now - lastEventTime;
                    if (!AdConfigManager.isAppOpenDisabled() && !AppOpenBlocker.isBlocked()
                            && AdConfigManager.getAppOpenConfig().isIntervalReached(delay)
                            && AdConfigManager.getAppOpenConfig().getShowGate().canShow(activity)) {
                        scheduleAppOpenAd(activity);
                    }
                }
                // Stamped after the check, so the check sees the gap that ended with this event.
                lastEventTime = now;
                break;
            }
            case 4: {
                clearPendingShow((Activity) event.getSource());
                lastEventTime = SystemClock.elapsedRealtime();
                break;
            }
            case 5: {
                shownActivities.put(event.getSource().hashCode(), true);
                lastEventTime = SystemClock.elapsedRealtime();
                break;
            }
            case 6: {
                Activity activity = (Activity) event.getSource();
                shownActivities.delete(activity.hashCode());
                AdsActivityHelper.onActivityDestroyed(activity);
                RateDialog.dismissIfOwnedBy(activity);
                break;
            }
        }
    }
}

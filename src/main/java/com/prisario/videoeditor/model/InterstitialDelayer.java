/*
 * Delays a runnable so that it runs no sooner than a set delay after the last markShown call,
 * using one Handler on the main looper. showWithInterval moves itself to the main thread, drops
 * any pending message and picks one of two paths. Inside the space window it ticks once per second
 * with what-0 messages and re-checks the skip condition on each tick. Otherwise it goes straight
 * to runWithDelay, which posts a what-1 message for the time left or runs the runnable at once.
 * lastShownTime is 0 until markShown is first called, so until then the elapsed time is the whole
 * uptime since boot.
 */
package com.prisario.videoeditor.model;

import ads.AdManager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.prisario.videoeditor.util.BillingHelper;

import util.NetworkUtils;

import executor.ExecutorHolder;

/**
 * @ClassName InterstitialDelayer 广告展示管理，通过handler延迟和倒计时提示
 */
public class InterstitialDelayer {
    private final Context context;
    private long lastShownTime;//上次广告展示的时间点
    private long delayMillis;

    public InterstitialDelayer(Context context) {
        this.context = context;
    }

    /**
     * 显示时间间隔上一次广告的时间做延迟，例如：当前时间离上一次广告显示时间是6s，设置的延迟是8s，那么会延迟2s后显示广告
     * 间隔时间上一次广告隔的时间超过space设置的间隔时间就直接显示广告能
     */
    public void showWithInterval(@NonNull Runnable r, long delay, long space) {
        // A call from another thread is re-posted to the main handler, so every later step and
        // every message is handled on the main thread.
        if (!ExecutorHolder.isMainThread()) {
            handler.post(() -> this.showAfter(r, delay, space));
            return;
        }
        // Clears every pending tick or delayed run, so only the latest request survives and any
        // earlier runnable is dropped without running.
        handler.removeCallbacksAndMessages(null);
        this.delayMillis = delay;
        //广告显示时间间隔
        long rangeFromLastAdShown = SystemClock.elapsedRealtime() - lastShownTime;
        // Worked case: delay 8000, space 10000, last shown 6300 ms ago. delaySeconds is 8 and the
        // range is 6 s, so the first tick comes after 700 ms and arg1 counts 6, 7, 8. At 8 the
        // tick calls runWithDelay about 9000 ms after the last show, and the runnable runs at
        // once.
        if (rangeFromLastAdShown < space && !shouldSkipInterstitial()) {
            int delaySeconds = (int) (delay / 1000L);
            int rangeFromLastAdShownSeconds = (int) (rangeFromLastAdShown / 1000L);
            if (rangeFromLastAdShownSeconds < delaySeconds) {
                Message delayMessage = handler.obtainMessage(0, rangeFromLastAdShownSeconds, delaySeconds, r);
                // Waiting 1000 minus the remainder puts the first tick on the next whole second
                // since lastShownTime. For example, 6300 ms gives 700 ms.
                handler.sendMessageDelayed(delayMessage, 1000 - (rangeFromLastAdShown % 1000));
            } else {
                runWithDelay(r);
            }
        } else {
            runWithDelay(r);
        }
    }

    private void showAfter(Runnable r, long delay, long space) {
        showWithInterval(r, delay, space);
    }

    public void markShown() {
        lastShownTime = SystemClock.elapsedRealtime();
    }

    /**
     * True when ads are turned off, when the app-open or main interstitial is already loaded, or
     * when the network is unavailable. In any of these cases the countdown is cut short.
     */
    private boolean shouldSkipInterstitial() {
        return !BillingHelper.showAds || AdManager.getInstance().isLoaded("ADMOB_APP_OPEN") || AdManager.getInstance().isLoaded("ADMOB_INTERSTITIAL_MAIN") || !NetworkUtils.isAvailable(context);
    }

    private void runWithDelay(@NonNull Runnable r) {
        // The remaining wait is the delay minus the time since the last show. For example, 8000
        // minus 5000 posts after 3000 ms, while zero or less runs the runnable synchronously.
        long delay = delayMillis - (SystemClock.elapsedRealtime() - lastShownTime);
        if (delay > 0) {
            handler.sendMessageDelayed(handler.obtainMessage(1, r), delay);
        } else {
            r.run();
        }
    }

    // what 0：每秒一次的倒计时；what 1：延迟执行
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 0) {
                // arg1 is the elapsed-seconds counter and arg2 is the target. Each tick re-sends
                // with arg1 plus one until the target is reached or skipping applies.
                if (shouldSkipInterstitial() || msg.arg1 >= msg.arg2) {
                    runWithDelay((Runnable) msg.obj);
                    return;
                }
                sendMessageDelayed(obtainMessage(0, msg.arg1 + 1, msg.arg2, msg.obj), 1000);
            } else if (msg.what == 1) {
                ((Runnable) msg.obj).run();
            }
        }
    };
}

/*
 * Logs the gap between consecutive calls, using one static timestamp shared by all callers; the
 * first call only records the time.
 */
package com.prisario.mediasdk.common.utils;

import android.os.SystemClock;

/** Logs each drawn frame with the time since the previous one. */
public class FrameLogger {

    private static long lastFrameTime;

    public static void logFrame() {
        long now = SystemClock.elapsedRealtime();
        if (lastFrameTime != 0) LogUtils.d("FrameLogger", "frame +" + (now - lastFrameTime) + "ms");
        lastFrameTime = now;
    }
}

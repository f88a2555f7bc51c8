/*
 * Gates every log call on one static switch shared across the process. The long-named methods
 * forward to the one-letter ones, so all of them pass through that gate.
 */
package com.prisario.mediasdk.common.utils;

import android.util.Log;

/**
 * The media engine's log helper: every call takes a tag and a message and writes to logcat while
 * debugging is on. MyApplication turns it off at start.
 */
public class LogUtils {

    /**
     * Starts true, so anything logged before the switch is turned off is written.
     */
    private static boolean debugEnabled = true;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text null, since logcat rejects a null
        // message.
        if (debugEnabled) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (debugEnabled) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (debugEnabled) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (debugEnabled) Log.e(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }
}

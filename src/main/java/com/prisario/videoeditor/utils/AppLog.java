/*
 * Static logging switch over android.util.Log: the debug, error and info methods write only after
 * setDebugEnabled(true), and logging starts disabled.
 */
package com.prisario.videoeditor.utils;

import android.util.Log;

public class AppLog {

    private static boolean debugEnabled = false;

    public static void setDebugEnabled(boolean debugEnabled) {
        AppLog.debugEnabled = debugEnabled;
    }

    public static void logDebug(Object tag, String info) {
        if (debugEnabled) {
            // A String tag is used as is, and any other object is tagged with its class's simple
            // name.
            Log.d(tag instanceof String ? tag.toString() : tag.getClass().getSimpleName(), info);
        }
    }

    public static void logError(Object tag, String info) {
        if (debugEnabled) {
            Log.e(tag instanceof String ? tag.toString() : tag.getClass().getSimpleName(), info);
        }
    }

    public static void logInfo(Object tag, String info) {
        if (debugEnabled) {
            Log.i(tag instanceof String ? tag.toString() : tag.getClass().getSimpleName(), info);
        }
    }

}

/*
 * Static flags that are set once at start and read across the app, plus log calls that print debug
 * and info lines only while debug is on.
 */
package util;

import android.util.Log;

/**
 * The app's log switch and log calls. The app sets {@link #debug} at start; debug-only output
 * and checks follow it.
 */
public final class Logger {

    /** Debug output and debug-only behaviour; off in a release start. */
    public static boolean debug = false;
    /** Ad shows check that their activity is still alive first. */
    public static boolean isStrictMode = false;
    /** Leaves ad revenue events out of analytics. */
    public static boolean skipAnalytics = false;
    /** Online configs are read from their test location (a test build's switch; off in a release). */
    public static boolean TEST_ENV = false;
    /** Debug check that a config's test and release locations differ. */
    public static boolean CHECK_SAME_URL = false;

    private Logger() {
    }

    public static void d(String tag, String message) {
        // Both d and log print nothing unless debug is true, so release runs stay silent at these
        // levels.
        if (debug) {
            Log.d(tag, message);
        }
    }

    public static void log(String tag, String message) {
        if (debug) {
            Log.i(tag, message);
        }
    }

    public static void error(String tag, Throwable e) {
        // Errors are logged whatever debug says. String.valueOf turns a null message into the text
        // "null", so Log.e still gets a string, and the stack trace is passed along with it.
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}

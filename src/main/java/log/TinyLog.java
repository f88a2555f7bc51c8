/*
 * Logs messages at error level under the tag "tiny", but only when LogConfig reports logging as
 * enabled.
 */
package log;

import android.util.Log;

public final class TinyLog {

    public static void log(final String message) {
        if (LogConfig.isEnabled()) {
            Log.e("tiny", message);
        }
    }
}

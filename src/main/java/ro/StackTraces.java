package ro;

import android.util.Log;

public final class StackTraces {
    private StackTraces() {
    }

    /**
     * The full trace with its causes, or null when there is no throwable.
     */
    public static String getStackTraceString(Throwable throwable) {
        return throwable == null ? null : Log.getStackTraceString(throwable);
    }
}

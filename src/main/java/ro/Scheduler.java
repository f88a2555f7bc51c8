/*
 * A single shared Handler on the main looper. post, postDelayed and remove forward to it, so work
 * posted from any thread runs on the main thread, and remove cancels only pending runs of that
 * same Runnable object. getInstance and get return the same object.
 */
package ro;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread, now or after a delay.
 */
public final class Scheduler {

    private static final Scheduler INSTANCE = new Scheduler();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private Scheduler() {
    }

    public static Scheduler getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the same instance as getInstance.
     */
    public static Scheduler get() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * The delay counts from this call, and the runnable does not run if it is removed first.
     */
    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public void remove(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}

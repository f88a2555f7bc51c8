/*
 * Holds two process-wide executors that are made when the class loads: a cached pool and a
 * single-thread executor. Several getters return the same two objects. getExecutor and
 * getBackgroundExecutor share the pool, while getSerialExecutor, getInstance and get share the one
 * ordered thread. Work queued through any of the serial getters therefore waits behind work queued
 * through the others.
 */
package executor;

import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's background threads: a pool for independent work, and one serial thread for work
 * that must run in the order it was handed in (player commands, surface refreshes).
 */
public final class ExecutorHolder {

    /**
     * The cached pool starts a thread when none is idle and reuses idle ones, so it has no fixed
     * size.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool(factory("app-bg"));
    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor(factory("app-serial"));

    private ExecutorHolder() {
    }

    private static ThreadFactory factory(final String name) {
        // Each factory keeps its own count, so threads are named app-bg-1, app-bg-2 and so on, and
        // app-serial-1.
        final AtomicInteger count = new AtomicInteger();
        return runnable -> {
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            // Daemon threads don't keep the process's JVM running on their own.
            thread.setDaemon(true);
            return thread;
        };
    }

    public static Executor getExecutor() {
        return POOL;
    }

    public static Executor getBackgroundExecutor() {
        return POOL;
    }

    public static Executor getSerialExecutor() {
        return SERIAL;
    }

    /** The serial thread: what is handed in runs one after another, in order. */
    public static Executor getInstance() {
        return SERIAL;
    }

    public static Executor get() {
        return SERIAL;
    }

    /** A Runnable that carries a name, to tell posted work apart. */
    public abstract static class NamedTask implements Runnable {
        private final String name;

        public NamedTask(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static boolean isMainThread() {
        // A thread with no looper gets null from myLooper, so it counts as not the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}

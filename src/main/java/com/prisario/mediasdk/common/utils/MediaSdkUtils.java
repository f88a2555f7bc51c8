/*
 * Marks the engine as set up once per process through a volatile flag; later calls return at the
 * first check without locking.
 */
package com.prisario.mediasdk.common.utils;

/** Set-up of the media engine's shared state for the screens that use it. */
public class MediaSdkUtils {

    private static volatile boolean initialized;

    /**
     * Sets the engine up once per process. Its only process-wide state is the log switch, which
     * MyApplication sets at start; a screen reached before that logs with the default.
     */
    public static void ensureInit() {
        if (initialized) return;
        synchronized (MediaSdkUtils.class) {
            initialized = true;
        }
    }
}

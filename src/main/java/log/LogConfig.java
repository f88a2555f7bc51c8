/*
 * Off until setEnabled(true); volatile, so a switch made on one thread is seen on others at once.
 */
package log;

/**
 * The app wall's log switch (AppWallManager turns it on with its click reporting).
 */
public final class LogConfig {

    private static volatile boolean enabled;

    private LogConfig() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        LogConfig.enabled = enabled;
    }
}

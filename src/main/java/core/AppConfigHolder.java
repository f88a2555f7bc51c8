/*
 * Keeps one Config for the whole process. getConfig returns that same object every time, so every
 * reader sees the same values. Until changed, navigationStyle is 0, the light rows.
 */
package core;

/**
 * The photo editor's host settings as the host hands them on; until a host sets any, the
 * defaults below.
 */
public class AppConfigHolder {
    private static final AppConfigHolder INSTANCE = new AppConfigHolder();

    private final Config config = new Config();

    public static AppConfigHolder getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        /** How the editors' tool rows look: 0 light, 1 dark. */
        private int navigationStyle;

        public int getNavigationStyle() {
            return navigationStyle;
        }
    }
}

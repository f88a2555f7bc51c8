/*
 * A mutable settings holder filled by chained setters, each of which returns this, and read back
 * through getters. Values that are never set keep Java defaults: id 0, ads off and hidden, and no
 * event handler. externalStorageState is static, so the whole process shares one value rather than
 * each config having its own.
 */
package sdk;

import handler.SdkEventHandler;

/**
 * The settings handed to SdkManager: config id, whether ads run and show, and the handler of the
 * SDK's events. The storage state checked at start is kept here for the SDK's file work.
 */
public class SdkConfig {

    /**
     * Written from outside this class; every reader sees the most recently written value.
     */
    public static String externalStorageState;

    private int configId;
    private boolean adsEnabled;
    private boolean adsVisible;
    private SdkEventHandler eventHandler;

    public SdkConfig setConfigId(int configId) {
        this.configId = configId;
        return this;
    }

    public SdkConfig setAdsEnabled(boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
        return this;
    }

    public SdkConfig setAdsVisible(boolean adsVisible) {
        this.adsVisible = adsVisible;
        return this;
    }

    public SdkConfig setEventHandler(SdkEventHandler eventHandler) {
        this.eventHandler = eventHandler;
        return this;
    }

    public int getConfigId() {
        return configId;
    }

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public boolean isAdsVisible() {
        return adsVisible;
    }

    public SdkEventHandler getEventHandler() {
        return eventHandler;
    }
}

package privacy;

import util.Logger;

/**
 * UMP consent request options
 */
@SuppressWarnings("unused")
public class UmpRequestOptions {

    private boolean checkInterval = true;

    private boolean timeoutEnabled;

    private boolean tagForUnderAge;
    private ConsentCallback callback;
    private boolean debugEnabled;

    /**
     * 30000 ms (30 s) when enabled; 0 disables the timeout in UmpHelper.
     */
    public long getTimeoutMillis() {
        return timeoutEnabled ? 30000L : 0L;
    }

    public ConsentCallback getCallback() {
        return callback;
    }

    public boolean isCheckInterval() {
        return checkInterval;
    }

    public boolean isTagForUnderAge() {
        return tagForUnderAge;
    }

    /**
     * Logger.debug is checked again here, so turning it off later also turns debug off.
     */
    public boolean isDebugEnabled() {
        return debugEnabled && Logger.debug;
    }

    /**
     * Enable debug mode
     *
     * @param debugEnabled debug mode, only valid when Logger.debug is true
     */
    public UmpRequestOptions setDebugEnabled(boolean debugEnabled) {
        // Ignored unless Logger.debug is true at call time.
        if (Logger.debug) {
            this.debugEnabled = debugEnabled;
        }
        return this;
    }

    /**
     * Set the consent result callback
     */
    public UmpRequestOptions setCallback(ConsentCallback callback) {
        this.callback = callback;
        return this;
    }
}

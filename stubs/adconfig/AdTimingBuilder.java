package adconfig;

import android.app.Activity;

/**
 * Stand-in for the ad SDK's timing settings (load timeout, which screens may show an ad). The
 * stand-in shows no ads, so the settings are taken and not used.
 */
public class AdTimingBuilder {

    /** Whether an ad may show over the given screen. */
    public interface ActivityFilter {
        boolean accept(Activity activity);
    }

    public AdTimingBuilder setLoadTimeout(long millis) {
        return this;
    }

    public AdTimingBuilder setActivityFilter(ActivityFilter filter) {
        return this;
    }
}

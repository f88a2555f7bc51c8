package adconfig;

import android.app.Activity;

/**
 * Stand-in for the ad SDK's list of screens that never get an ad. The stand-in shows no ads, so
 * the list is taken and not used.
 */
public class ActivityExclusionBuilder {

    public ActivityExclusionBuilder exclude(Class<? extends Activity> activityClass) {
        return this;
    }
}

/*
 * Decides, for a given activity, whether an ad may show over it.
 */
package c4;

import android.app.Activity;

public interface ActivityShowGate {
    boolean canShow(Activity activity);
}

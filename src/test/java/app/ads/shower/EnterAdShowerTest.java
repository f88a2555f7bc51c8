/*
 * Robolectric test of EnterAdShower used through AdManager. With no ad loaded, the shower must
 * still call its finish callback and close the activity it was given.
 */
package app.ads.shower;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ads.AdManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EnterAdShowerTest {

  /**
   * The splash hands on through the main interstitial (PermissionHelper.showMainInterstitial): no
   * ad is ever filled, so the shower runs the next step and closes the screen it was asked over.
   */
  @Test
  public void mainInterstitialWithoutFillRunsNextAndClosesTheScreen() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // A one-element array lets the lambda record the call, because captured locals must be
    // effectively final.
    boolean[] next = {false};

    AdManager.getInstance().show("ADMOB_INTERSTITIAL_MAIN",
        new EnterAdShower(activity).setFinishCallback(() -> next[0] = true));
    // Runs the tasks posted to the main looper, so the callback and the finish have both happened
    // before the asserts.
    shadowOf(Looper.getMainLooper()).idle();

    assertTrue(next[0]);
    assertTrue(activity.isFinishing());
  }
}

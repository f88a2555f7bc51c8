/*
 * Robolectric test of GiftActivity's apps page. The wall manager is set up with a default config,
 * the activity is built, and the test finds the FragmentPageApp view to check that the empty state
 * shows instead of the content.
 */
package com.prisario.appwall.display;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.appwall.AppWallConfig;
import app.appwall.AppWallManager;
import media.moviestudio.video.maker.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GiftWallTest {

  /** Settings' gift row opens the wall; with no gift from the promotion server its page says so. */
  @Test
  public void wallOpensOnTheAppsPageAndShowsItsEmptyState() {
    // As PermissionHelper.initAds does at start.
    AppWallManager.getInstance().init(RuntimeEnvironment.getApplication(), new AppWallConfig());
    GiftActivity activity = Robolectric.buildActivity(GiftActivity.class).setup().get();
    // Runs posted work so the fragments are attached and the empty result has been applied before
    // the views are checked.
    shadowOf(Looper.getMainLooper()).idle();

    View page = null;
    for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
      if (fragment instanceof FragmentPageApp) {
        page = fragment.getView();
      }
    }
    // If no FragmentPageApp is attached, page is still null and this line fails with
    // NullPointerException.
    assertEquals(View.VISIBLE, page.findViewById(R.id.gift_empty).getVisibility());
    assertEquals(View.GONE, page.findViewById(R.id.gift_content).getVisibility());
  }
}

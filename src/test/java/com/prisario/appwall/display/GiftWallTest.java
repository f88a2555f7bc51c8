/*
 * Robolectric tests of the gift wall. One initialises AppWallManager, opens GiftActivity and
 * checks the apps page's empty state. The other starts GiftDisplayActivity through its start
 * method, recreates it, closes it, and counts the listener's callbacks.
 */
package com.prisario.appwall.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.appwall.AppWallConfig;
import app.appwall.AppWallManager;
import c4.AdListener2;
import media.moviestudio.video.maker.R;

/**
 * The plain Application means the app's own start-up code does not run, so the first test
 * initialises AppWallManager itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GiftWallTest {

  /** Settings' gift row opens the wall; with no gift from the promotion server its page says so. */
  @Test
  public void wallOpensOnTheAppsPageAndShowsItsEmptyState() {
    // As PermissionHelper.initAds does at start.
    AppWallManager.getInstance().init(RuntimeEnvironment.getApplication(), new AppWallConfig());
    GiftActivity activity = Robolectric.buildActivity(GiftActivity.class).setup().get();
    // Runs the work posted to the main looper, so the fragments have their views before they are
    // searched.
    shadowOf(Looper.getMainLooper()).idle();

    // Stays null when no FragmentPageApp is attached, and the assertions below then fail on the
    // null page.
    View page = null;
    for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
      if (fragment instanceof FragmentPageApp) {
        page = fragment.getView();
      }
    }
    assertEquals(View.VISIBLE, page.findViewById(R.id.gift_empty).getVisibility());
    assertEquals(View.GONE, page.findViewById(R.id.gift_content).getVisibility());
  }

  /** A turn of the device while a gift shows keeps it showing; the listener hears one open and, at close, one close. */
  @Test
  public void giftStaysOnRotationAndItsListenerHearsTheClose() {
    // Arrays so the anonymous listener can change the counts the test reads afterwards.
    int[] opened = {0};
    int[] closed = {0};
    AdListener2 listener = new AdListener2() {
      @Override public void onAdLoadResult(boolean loaded) { }
      @Override public void onAdUsed() { }
      @Override public void onAdOpened() { opened[0]++; }
      @Override public void onAdClosed() { closed[0]++; }
    };
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    // As DefaultAdShower.displayAd does when no ad came but a gift did.
    GiftDisplayActivity.start(host, new GiftEntity("com.example.gift", "Gift", "A gift", "Try it",
        null, null, null, null, false, null, 0), listener);
    ActivityController<GiftDisplayActivity> gift =
        Robolectric.buildActivity(GiftDisplayActivity.class, shadowOf(host).getNextStartedActivity()).setup();

    // A recreation destroys without finishing, so the gift is handed on, and the new instance's
    // saved state stops a second onAdOpened.
    gift.recreate();
    assertFalse(gift.get().isFinishing());
    assertEquals(1, opened[0]);

    View root = gift.get().findViewById(android.R.id.content);
    ArrayList<View> close = new ArrayList<>();
    root.findViewsWithText(close, gift.get().getText(android.R.string.cancel), View.FIND_VIEWS_WITH_TEXT);
    // The cancel button finishes the activity; the close is only reported when the finishing
    // instance is destroyed.
    close.get(0).performClick();
    assertTrue(gift.get().isFinishing());
    gift.pause().stop().destroy();
    assertEquals(1, closed[0]);
  }
}

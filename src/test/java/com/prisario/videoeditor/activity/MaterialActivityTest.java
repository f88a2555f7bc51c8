/*
 * Checks that MaterialActivity, launched through its Launcher with type 2, builds five tabs,
 * selects page 1 and caches a ParticleCategoryFragment for it. The launch intent is captured from
 * a plain host activity and replayed into a fresh MaterialActivity. The test therefore covers both
 * the extras the Launcher writes and how the activity reads them.
 */
package com.prisario.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.prisario.videoeditor.fragment.material.ParticleCategoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaterialActivityTest {

    /**
     * The material store opens on the category it is started for: type 2 (MainActivity's "see all
     * effects") is the particle page, one page per tab icon.
     */
    @Test
    public void opensOnTheRequestedCategory() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialActivity.Launcher.start(host, 2);
        // getNextStartedActivity only takes the recorded intent off the host's queue; nothing is
        // started by it.
        Intent started = shadowOf(host).getNextStartedActivity();

        MaterialActivity activity = Robolectric.buildActivity(MaterialActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(5, activity.getBinding().tabLayout.getTabCount());
        assertEquals(1, activity.getBinding().viewPager.getCurrentItem());
        assertTrue(activity.getFragmentCache().get(1) instanceof ParticleCategoryFragment);
    }
}

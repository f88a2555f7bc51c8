/*
 * Helpers the screen tests use to click views and to catch the activities a click starts. tap
 * resets ClickUtils' stored last click time by reflection before every click, so a guard comparing
 * against that time doesn't drop the click. started and start poll the activity's shadow through
 * Waits until an intent that names a component appears.
 */
package com.prisario.videoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.prisario.videoeditor.utils.ClickUtils;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/** The job tests' steps between screens: taps past the app's click guard, and the screens a tap asks for. */
public final class Screens {

    private Screens() {
    }

    /** ClickUtils keeps its last click time across tests while Robolectric's clock restarts. */
    public static void forgetLastTap() {
        try {
            Field lastClick = ClickUtils.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            // The null target works because lastClickTime is a static long, and 0 puts the last
            // click far before the current time.
            lastClick.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            // A renamed or retyped field fails the test at once.
            throw new AssertionError(e);
        }
    }

    /** A tap that the click guard doesn't take for a second one. */
    public static void tap(View view) {
        forgetLastTap();
        view.performClick();
    }

    /** Waits until the activity asks for a screen (an intent that names one) and returns that intent. */
    public static Intent started(long appMillisPerStep, Activity from) {
        return Waits.forValue(appMillisPerStep, () -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            // getNextStartedActivity removes each intent from the queue, so implicit intents with
            // no component are consumed and the wait goes on.
            return next == null || next.getComponent() == null ? null : next;
        });
    }

    /** Starts the screen of the given type that the activity asked for, as the system would. */
    public static <T extends Activity> T start(Activity from, Class<T> type) {
        Intent intent = Waits.forValue(50, () -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            // Intents for other screens are taken off the queue and dropped while this waits.
            return next != null && type.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        // The requested intent is handed to the new activity, so it sees the extras it was started
        // with.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }
}

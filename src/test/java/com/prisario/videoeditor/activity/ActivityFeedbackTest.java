/*
 * Drives the feedback screen in Robolectric. It checks that the submit button is enabled only for
 * long enough text, then sends. Sending starts a chooser after work on another thread, and the
 * test waits for it before inspecting the wrapped send intent.
 */
package com.prisario.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ads2.AppContext;
import media.moviestudio.video.maker.R;
import com.prisario.videoeditor.Waits;

/**
 * Runs under a plain Application instead of the manifest's application class, which is why
 * AppContext is initialised by hand below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityFeedbackTest {

    /**
     * Settings -> Feedback: submit stays off below 5 non-blank characters; sending opens an email
     * chooser to the support address with the typed text first in the body.
     */
    @Test
    public void feedbackIsSentThroughAnEmailChooser() throws Exception {
        // ClickUtils keeps the last click time across tests while Robolectric's clock restarts.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofHours(1));
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        ActivityFeedback activity = Robolectric.buildActivity(ActivityFeedback.class).setup().get();
        EditText input = activity.findViewById(R.id.feedback_input);

        // Seven characters but only four non-blank ones, one short of the five needed.
        input.setText("a b c d");
        assertFalse(activity.findViewById(R.id.feedback_submit).isEnabled());
        // Well over five non-blank characters, so the button turns on.
        input.setText("The export stops at 50%");
        assertTrue(activity.findViewById(R.id.feedback_submit).isEnabled());
        activity.findViewById(R.id.feedback_submit).performClick();

        // The mail is built on the executor and the chooser started on the main thread.
        Intent chooser = Waits.forValue(0, () -> shadowOf(activity).getNextStartedActivity());
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real mail intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("support@feedback.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The typed text must come first and be followed by a line break. Whatever the body holds
        // after that is not checked.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("The export stops at 50%\n"));
    }
}

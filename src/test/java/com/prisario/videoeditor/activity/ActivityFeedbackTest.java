package com.prisario.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import ads2.AppContext;
import media.moviestudio.video.maker.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActivityFeedbackTest {

    /** Submit waits for five non-blank characters, then hands the feedback to a mail app. */
    @Test
    public void feedbackIsSentByMailOnceItHasFiveCharacters() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication()); // as MyApplication.onCreate
        ActivityFeedback activity = Robolectric.buildActivity(ActivityFeedback.class).setup().get();
        EditText input = activity.findViewById(R.id.feedback_input);
        TextView submit = activity.findViewById(R.id.feedback_submit);
        assertFalse(submit.isEnabled());

        input.setText("a b c d");
        assertFalse(submit.isEnabled());
        input.setText("ab cd e");
        assertTrue(submit.isEnabled());

        submit.performClick();
        Intent chooser = null;
        for (int i = 0; i < 200 && chooser == null; i++) {
            ShadowLooper.idleMainLooper();
            chooser = shadowOf(activity).getNextStartedActivity();
            if (chooser == null) try { Thread.sleep(10); } catch (InterruptedException ignored) { }
        }
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("ab cd e"));
    }
}

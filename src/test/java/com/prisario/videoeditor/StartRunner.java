/*
 * Plays the system's part for the start-up tests. launch builds WelcomeActivity from a launcher
 * intent. runUntil polls for started intents, building each requested activity and making it
 * current, until the current screen is of the wanted class. current is the only state and always
 * holds the last screen built; runUntil also reads intents from it, so it normally follows launch.
 * texts and savePng read a screen's visible text and picture for output.
 */
package com.prisario.videoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.videoeditor.activity.WelcomeActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the app as the system would: starts the launcher screen from a launcher tap, runs the
 * main looper in steps so delays and posted work happen, and brings up each screen the app starts.
 */
public final class StartRunner {
    private Activity current;

    public Activity current() {
        return current;
    }

    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent carries the same action, category and new-task flag as a launcher tap, aimed
        // at WelcomeActivity.
        Intent tap = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, WelcomeActivity.class.getName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setup runs create, start and resume, and visible attaches the window so the views get
        // laid out.
        current = Robolectric.buildActivity(WelcomeActivity.class, tap).setup().visible().get();
        return current;
    }

    /**
     * Runs the main looper (and lets background threads work) until a screen of the given class
     * is shown, starting each screen the app asks for on the way.
     */
    public <T extends Activity> T runUntil(Class<T> target) {
        Application app = RuntimeEnvironment.getApplication();
        return Waits.forValue(100, () -> {
            // Intents started from the application land on the application's shadow, and those
            // from an activity land on that activity's shadow, so both are polled.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null && current != null) {
                next = shadowOf(current).getNextStartedActivity();
            }
            // Intents without a component are taken off the queue and skipped.
            if (next != null && next.getComponent() != null) {
                // The previous screen isn't finished here; it only stops being current.
                current = start(next);
            }
            // Returning null keeps the poll going, and 100 is the app time in milliseconds per
            // step that Waits is given.
            return target.isInstance(current) ? target.cast(current) : null;
        });
    }

    /**
     * Lets the given app time pass on the main looper.
     */
    public void idle(long millis) {
        // idleFor moves the looper clock forward, so posts that fall due within that time run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) {
        try {
            // The class is loaded from the intent's component name, and a name that can't be
            // loaded fails the test.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The texts of the shown text views, in layout order.
     */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that isn't VISIBLE is skipped together with its whole subtree, whatever its
        // children's own visibility.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Null and empty texts are left out.
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        // Children are visited in index order, which gives the list its layout order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Draws the screen at 720x1280 into a PNG (needs @GraphicsMode(NATIVE) on the calling class).
     */
    public static void savePng(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force a 720x1280 measure whatever the host display's size.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The quality argument of 100 has no effect, because PNG is lossless.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

/*
 * Each activity has at most one layout listener, kept in a weak map keyed by the activity.
 * register first unregisters any earlier listener, so registering twice does not double the
 * callbacks. On every layout pass the listener measures the gap below the visible frame and
 * reports only when that gap crosses the threshold.
 */
package keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Watches how much of an activity's window the soft keyboard covers. The callbacks are named for
 * the window: onKeyboardHidden when the keyboard comes up and hides its lower part (the height in
 * pixels), onKeyboardShown when the keyboard has gone and the window is shown whole again.
 */
public class KeyboardHeightObserver {
    private static final Map<Activity, ViewTreeObserver.OnGlobalLayoutListener> OBSERVERS = new WeakHashMap<>();

    public interface Listener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }

    public static void register(Activity activity, Listener listener) {
        unregister(activity);
        View root = activity.getWindow().getDecorView();
        // The keyboard counts as up once it covers at least 148dp of the window.
        int threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 148f, activity.getResources().getDisplayMetrics());
        ViewTreeObserver.OnGlobalLayoutListener observer = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts false, so a first layout pass with no keyboard calls nothing.
            private boolean keyboardUp;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                root.getWindowVisibleDisplayFrame(frame);
                // Example: a 2000 px decor view whose visible frame ends at 1200 gives 800, at
                // least the threshold, so onKeyboardHidden(800) is called. When the frame reaches
                // 2000 again, the gap is 0 and onKeyboardShown(0) follows.
                int height = root.getHeight() - frame.bottom;
                boolean up = height >= threshold;
                // Only changes are told, not every layout pass.
                if (up != keyboardUp) {
                    keyboardUp = up;
                    if (up) {
                        listener.onKeyboardHidden(height);
                    } else {
                        // The shown callback always gets 0, not a measured height.
                        listener.onKeyboardShown(0);
                    }
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(observer);
        OBSERVERS.put(activity, observer);
    }

    public static void unregister(Activity activity) {
        ViewTreeObserver.OnGlobalLayoutListener observer = OBSERVERS.remove(activity);
        if (observer != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(observer);
        }
    }
}

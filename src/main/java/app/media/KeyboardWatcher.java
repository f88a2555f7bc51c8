/*
 * Reports soft-keyboard visibility changes for a view by listening to global layout passes.
 * register adds this watcher to the view tree observer; unregister removes it and drops the
 * callback. On each layout pass, the part of the root view hidden from the visible window frame is
 * compared with a 148dp threshold. The callback fires only when the estimated state flips.
 */
package app.media;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Last reported state. It starts false, so the first pass reports only if the keyboard is
     * already up.
     */
    private boolean keyboardVisible;
    private KeyboardCallback listener;
    private View watchedView;

    public interface KeyboardCallback {
        void onVisibilityChanged(boolean visible);
    }

    public KeyboardWatcher(View view, KeyboardCallback keyboardVisibilityChangedListener) {
        this.watchedView = view;
        this.listener = keyboardVisibilityChangedListener;
    }

    public void register() {
        this.watchedView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void unregister() {
        this.watchedView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // After this, onGlobalLayout may still update the state but never invokes a callback.
        this.listener = null;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        DisplayMetrics displayMetrics = this.watchedView.getResources().getDisplayMetrics();
        // The keyboard counts as visible once it hides at least 148dp of the root view.
        int threshold = (int) TypedValue.applyDimension(1, 148.0f, displayMetrics);
        this.watchedView.getWindowVisibleDisplayFrame(rect);
        // Hidden height is the root height minus the visible frame height; for example, a 2000px
        // root with a 1200px frame hides 800px, which exceeds 148dp (444px at density 3).
        boolean visible = this.watchedView.getRootView().getHeight() - (rect.bottom - rect.top) >= threshold;
        if (visible != this.keyboardVisible) {
            this.keyboardVisible = visible;
            if (this.listener != null) {
                this.listener.onVisibilityChanged(visible);
            }
        }
    }
}

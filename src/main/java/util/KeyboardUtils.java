/*
 * Static wrappers around SoftKeyboardHelper that open and close the on-screen keyboard, plus a
 * check on the current window insets. The show and hide aliases all lead into showSoftInput and
 * hideSoftInput, so any change in behaviour belongs in those two methods.
 */
package util;

import android.content.Context;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.prisario.videoeditor.utils.SoftKeyboardHelper;

/**
 * Opens and closes the soft keyboard for an input view (through SoftKeyboardHelper) and tells
 * whether it is showing.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    /** Focuses the view and opens the keyboard on it. */
    public static void showSoftInput(View view, Context context) {
        if (view == null) {
            return;
        }
        // Focus is taken before the keyboard is requested, so the input method connects to this
        // view. A null view returns early and nothing is shown.
        view.requestFocus();
        SoftKeyboardHelper.showSoftInput(view);
    }

    public static void showKeyboard(View view, Context context) {
        showSoftInput(view, context);
    }

    public static void show(View view, Context context) {
        showSoftInput(view, context);
    }

    public static void hideSoftInput(View view, Context context) {
        SoftKeyboardHelper.hideSoftInput(view);
    }

    public static void hideKeyboard(View view, Context context) {
        hideSoftInput(view, context);
    }

    public static void hide(View view, Context context) {
        hideSoftInput(view, context);
    }

    /** Whether the keyboard shows in the view's window now. */
    public static boolean isSoftInputShown(View view, Context context) {
        // A null view, or one not attached to a window (which has no root insets), reports false
        // instead of throwing. Otherwise the visibility of the IME inset type decides the result.
        WindowInsetsCompat insets = view == null ? null : ViewCompat.getRootWindowInsets(view);
        return insets != null && insets.isVisible(WindowInsetsCompat.Type.ime());
    }

    public static boolean isKeyboardShown(View view, Context context) {
        return isSoftInputShown(view, context);
    }
}

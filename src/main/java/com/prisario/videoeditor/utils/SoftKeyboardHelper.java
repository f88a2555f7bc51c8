/*
 * Hides and shows the soft keyboard, and watches the root view's layout to report when the
 * keyboard appears, disappears or changes height. attachKeyboardListener records the navigation
 * bar height. On every layout change it compares the root view's height with the window's visible
 * frame. It calls the listener only when visibility flips or the height changes while shown. The
 * instance fields carry the previous measurement from one layout pass to the next, so one helper
 * should watch one view.
 */
package com.prisario.videoeditor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboardHelper {
    /**
     * Last measured keyboard height in pixels, compared on each pass to detect a change.
     */
    private int keyboardHeight = 0;
    private boolean heightChanged = false;
    /**
     * Set when the gap below the visible frame equals the navigation bar height, cleared when the
     * gap is zero, and left unchanged for any other gap.
     */
    private boolean keyboardShown = false;
    private int navBarHeight = 0;
    /**
     * Visibility from the previous report. A new report fires only when the new state differs from
     * this or the height changed.
     */
    private boolean lastVisible = false;
    private SoftKeyboardListener listener;
    private View anchorView;

    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        // Looks up the platform dimension navigation_bar_height in the android package.
        return resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, a fresh View stands in so the call still has a view to ask for
            // a window token.
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }

    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.showSoftInput(view, InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }

    public void attachKeyboardListener(View view, final SoftKeyboardListener softKeyboardListener) {
        if (view == null || softKeyboardListener == null) {
            return;
        }
        View rootView = view.getRootView();
        if (rootView == null) {
            return;
        }
        navBarHeight = getNavigationBarHeight(view.getContext());
        anchorView = view;
        listener = softKeyboardListener;
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int rootViewHeight = rootView.getHeight();
                Rect outRect = new Rect();
                rootView.getWindowVisibleDisplayFrame(outRect);
                if (rootViewHeight - outRect.bottom == navBarHeight) {
                    keyboardShown = true;
                } else if (rootViewHeight - outRect.bottom == 0) {
                    keyboardShown = false;
                }
                // Example: root height 2400 px, navigation bar 130, visible bottom 1400. The gap
                // of 1000 leaves the flag as it was. If the flag is set, the usable height is 2270
                // and the keyboard height is 2270 - 1400 = 870.
                int realScreenHeight = rootViewHeight - (keyboardShown ? navBarHeight : 0);
                int diff = 0;
                boolean visibleChange = false;
                if (realScreenHeight > outRect.bottom) {
                    diff = realScreenHeight - outRect.bottom;
                    if (keyboardHeight != diff) {
                        heightChanged = true;
                        keyboardHeight = diff;
                    } else {
                        heightChanged = false;
                    }
                    visibleChange = true;
                }
                int viewLocations[] = new int[2];
                view.getLocationOnScreen(viewLocations);
                // How far the anchor view's bottom reaches below the visible frame; a positive
                // value means the keyboard covers part of it.
                int distanceToScreenEdge = viewLocations[1] + view.getHeight() - outRect.bottom;
                if (lastVisible != visibleChange || (visibleChange && heightChanged)) {
                    if (softKeyboardListener != null) {
                        softKeyboardListener.onKeyboardChanged(visibleChange, diff, distanceToScreenEdge);
                    }
                    lastVisible = visibleChange;
                }
            }
        });
    }

    /**
     * Receives the new visibility, the measured height (0 when hidden) and the anchor's distance
     * to the visible bottom.
     */
    public interface SoftKeyboardListener {
        void onKeyboardChanged(boolean keyboardShown, int keyboardHeight, int distToEdge);
    }
}

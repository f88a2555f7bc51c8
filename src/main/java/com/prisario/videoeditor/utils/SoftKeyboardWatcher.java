/*
 * Reports when the soft keyboard is shown or hidden. It watches global layouts of the activity's
 * root view and compares the full root height with the visible window frame.
 */
package com.prisario.videoeditor.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class SoftKeyboardWatcher {
    private Context context;

    public SoftKeyboardWatcher(Context context) {
        this.context = context;
    }

    public void watch(final KeyboardListener listener, Activity activity) {
        final ViewGroup contentView = activity.findViewById(android.R.id.content);
        final View rootView = contentView.getChildAt(0);
        final int baseDp = 100;
        // The threshold is 148 dp. At density 2.0 that is 296 px, so 296 px or more of hidden
        // height counts as the keyboard being up.
        final int keyboardThresholdDp = baseDp + 48;

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect visibleFrame = new Rect();
            // Starts false, so a first layout with no keyboard reports nothing. Only changes reach
            // the listener.
            private boolean keyboardShown;

            @Override
            public void onGlobalLayout() {
                int keyboardThresholdPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, keyboardThresholdDp, rootView.getResources().getDisplayMetrics());
                // 被遮挡高度达到阈值即视为键盘弹出
                rootView.getWindowVisibleDisplayFrame(visibleFrame);
                // Example: a 2000 px root with a visible frame from 100 to 1300 gives 2000 - 1200
                // = 800, which is at least 296, so the keyboard counts as visible.
                int heightDiff = rootView.getRootView().getHeight() - (visibleFrame.bottom - visibleFrame.top);
                boolean isKeyboardVisible = heightDiff >= keyboardThresholdPx;

                if (isKeyboardVisible == keyboardShown) {
                    return;
                }
                keyboardShown = isKeyboardVisible;
                listener.onVisibilityChanged(keyboardShown);
            }
        });
    }

    public interface KeyboardListener {

        void onVisibilityChanged(boolean keyboardVisible);
    }
}

/*
 * A PopupWindow that calls an optional listener just before its normal dismiss runs, while the
 * window has not yet been dismissed.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public class ActionBeforeDismissPopWindow extends PopupWindow {
    public ActionBeforeDismissPopWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionBeforeDismissPopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ActionBeforeDismissPopWindow() {
        super();
    }

    public ActionBeforeDismissPopWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    /**
     * Holds at most one listener, replaced by each set call; null means dismiss proceeds with no
     * callback.
     */
    private BeforeDismissListener dismissListener = null;

    public void setDismissListener(BeforeDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface BeforeDismissListener {
        void onBeforeDismiss();
    }

    @Override
    public void dismiss() {
        // The callback runs before super.dismiss(), so an exception thrown from it propagates and
        // the window is not dismissed.
        if (dismissListener != null) {
            dismissListener.onBeforeDismiss();
        }
        super.dismiss();
    }
}

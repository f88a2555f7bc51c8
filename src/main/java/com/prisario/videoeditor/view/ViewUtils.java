package com.prisario.videoeditor.view;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Small view helpers shared by the dialogs and screens.
 */
public final class ViewUtils {

    /** Called for each view of a tree; returning true skips that view's children. */
    public interface StyleCallback {
        boolean onStyle(View view, boolean selected);
    }

    private ViewUtils() {
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void setGone(View view, boolean gone) {
        view.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    /**
     * Walks the tree from root (the root first) and hands every view with its selected state
     * to the callback.
     */
    public static void applyTagStyles(View root, StyleCallback callback) {
        if (callback.onStyle(root, root.isSelected()) || !(root instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            applyTagStyles(group.getChildAt(i), callback);
        }
    }

    /** Lays a row out across in landscape and down in portrait (the exit dialog's rows). */
    public static void applyOrientation(View view, boolean landscape) {
        if (view instanceof LinearLayout) {
            ((LinearLayout) view).setOrientation(landscape ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        }
    }

    /** Grows the view's touch area by extra pixels on every side, through its parent. */
    public static void expandTouchArea(final View view, final int extra) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.post(() -> {
            Rect bounds = new Rect();
            view.getHitRect(bounds);
            bounds.inset(-extra, -extra);
            parent.setTouchDelegate(new TouchDelegate(bounds, view));
        });
    }
}

/*
 * Keeps presses on disabled or non-clickable children from reaching them and sends them to the
 * group's own onTouchEvent instead. On a down event it finds the child whose top-to-bottom span
 * holds the touch Y and stores its index in downDisableViewIndex. The index is kept only when that
 * child is disabled or not clickable. The matching up event reads the index to choose between
 * onTouchEvent and returning false, and the index is cleared after each up. Only vertical bounds
 * are compared, so the touch X plays no part.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.core.view.ViewGroupKt;

import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;

public final class DisableClickListenerRadioGroup extends RadioGroup {

    private int downDisableViewIndex = -1;

    public DisableClickListenerRadioGroup(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * A press on a disabled or non-clickable child is handled by this group's own onTouchEvent;
     * the release is only handled there when it lands on the same child.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A null event goes straight to normal dispatch, with no hit test.
        if (ev == null) {
            return super.dispatchTouchEvent(null);
        }

        // Action 0 is ACTION_DOWN.
        if (ev.getAction() == 0) {
            final Sequence<View> children = ViewGroupKt.getChildren(this);
            int childIndex = 0;
            for (Iterator<View> iterator = children.iterator(); iterator.hasNext(); ) {
                final View v = iterator.next();
                final int index = childIndex++;
                // A negative index can only come from int overflow of the counter, which the
                // Kotlin helper reports by throwing.
                if (index < 0)
                    CollectionsKt.throwIndexOverflow();
                // The last child whose span matches wins. For example, with children spanning
                // 0–100 and 100–200, a touch at Y=150 stores index 1. If no child matches, the
                // field keeps its earlier value.
                if (v.getTop() <= ev.getY() && ev.getY() < v.getBottom()) {
                    downDisableViewIndex = index;
                }
            }

            // getChildAt returns null for -1 or any index out of range, so a touch below every
            // child falls back to normal dispatch.
            final View downChild = this.getChildAt(downDisableViewIndex);
            if (downChild == null || (downChild.isEnabled() && downChild.isClickable())) {
                downDisableViewIndex = -1;
                return super.dispatchTouchEvent(ev);
            } else {
                return this.onTouchEvent(ev);
            }
        } else if (downDisableViewIndex != -1 && ev.getAction() == 1) {
            final Sequence<View> children = ViewGroupKt.getChildren(this);

            int upChildIndex = 0;
            for (Iterator<View> iterator = children.iterator(); iterator.hasNext(); ) {
                final View v = iterator.next();
                final int index = upChildIndex++;
                if (index < 0)
                    CollectionsKt.throwIndexOverflow();
                if (v.getTop() <= ev.getY() && ev.getY() < v.getBottom()) {
                    if (index == downDisableViewIndex) {
                        downDisableViewIndex = -1;
                        return this.onTouchEvent(ev);
                    } else {
                        downDisableViewIndex = -1;
                        // The up event lands on a different child, so it goes neither to the
                        // children nor to onTouchEvent.
                        return false;
                    }
                }
            }
            // No child lies under the up point, so the captured index is dropped and the event is
            // dispatched normally.
            downDisableViewIndex = -1;
        }
        return super.dispatchTouchEvent(ev);
    }

    public int getDownDisableViewIndex() {
        return downDisableViewIndex;
    }

    public void setDownDisableViewIndex(int downDisableViewIndex) {
        this.downDisableViewIndex = downDisableViewIndex;
    }
}

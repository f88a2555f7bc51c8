/*
 * A LinearLayout that acts as one radio group across its whole subtree. Every RadioButton inside a
 * child when that child is added gets the shared listener, and checking any of them runs check.
 * check walks the tree, setting each button checked exactly when its id matches. The updating flag
 * stops the callbacks those changes fire from starting check again.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit inside nested layouts (rows of choices): checking one button
 * anywhere below it unchecks the others.
 */
public class RadioGroupPlus extends LinearLayout {

    private int checkedId = View.NO_ID;
    /**
     * True only while check walks the tree.
     */
    private boolean updating;

    /**
     * Reacts only to a button becoming checked; the unchecks that check causes are ignored.
     */
    private final CompoundButton.OnCheckedChangeListener childListener = (button, isChecked) -> {
        if (!updating && isChecked) {
            check(button.getId());
        }
    };

    public RadioGroupPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children declared in XML are added after the constructor, so this listener sees each of
        // them.
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Only the subtree present when the child is added is walked; a button put into a
                // nested layout later gets no listener.
                attach(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    /** Checks the button with this id and unchecks every other one in the group. */
    public void check(int id) {
        checkedId = id;
        updating = true;
        // Without updating set, a button switched on here would run check a second time from its
        // listener.
        setChecked(this, id);
        updating = false;
    }

    private void attach(View view) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setOnCheckedChangeListener(childListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attach(group.getChildAt(i));
            }
        }
    }

    /**
     * Every button whose id equals id ends checked and every other one unchecked, so two buttons
     * with the same id are checked together.
     */
    private static void setChecked(View view, int id) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(view.getId() == id);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setChecked(group.getChildAt(i), id);
            }
        }
    }
}

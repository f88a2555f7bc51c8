/*
 * Holds the sheet's BottomSheetBehavior, which stays null until the first isReady() call that
 * finds the parent laid out. That call sizes the sheet, attaches the behaviour and callback and
 * enables nested scrolling on the list; every later call returns at once. sheet() goes through the
 * same check before handing the behaviour out.
 */
package com.prisario.videoeditor.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The clip list's bottom sheet on the clip, transition and filter editors: the sheet shows
 * peekHeight when collapsed and opens to heightRatio of its parent, the list scrolling inside
 * it. The sheet can only be sized once its parent is laid out, so the screens ask isReady() on
 * each layout pass until it answers true.
 */
public class BottomSheetHelper<V extends View> {

    private final RecyclerView list;
    private final V sheet;
    private final int peekHeight;
    private final float heightRatio;
    private final BottomSheetBehavior.BottomSheetCallback callback;
    private BottomSheetBehavior<V> behavior;

    public BottomSheetHelper(RecyclerView list, V sheet, int peekHeight, float heightRatio,
                             BottomSheetBehavior.BottomSheetCallback callback) {
        this.list = list;
        this.sheet = sheet;
        this.peekHeight = peekHeight;
        this.heightRatio = heightRatio;
        this.callback = callback;
    }

    /** Sizes the sheet and attaches its behaviour once the parent has a height; true once done. */
    public boolean isReady() {
        // Once set, the behaviour marks the work as done, so sizing and adding the callback happen
        // only once.
        if (behavior != null) return true;
        View parent = (View) sheet.getParent();
        // A zero height means the parent has not been laid out yet.
        if (parent == null || parent.getHeight() == 0) return false;
        ViewGroup.LayoutParams params = sheet.getLayoutParams();
        // Example: a parent 1800 px tall and a ratio of 0.6 give a sheet 1080 px tall.
        params.height = Math.round(parent.getHeight() * heightRatio);
        sheet.setLayoutParams(params);
        behavior = BottomSheetBehavior.from(sheet);
        behavior.setPeekHeight(peekHeight);
        if (callback != null) behavior.addBottomSheetCallback(callback);
        list.setNestedScrollingEnabled(true);
        return true;
    }

    /** The sheet's behaviour (its state opens and closes it); null until the sheet is laid out. */
    public BottomSheetBehavior<V> sheet() {
        isReady();
        return behavior;
    }
}

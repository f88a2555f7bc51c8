/*
 * Passes the context and span count to GridLayoutManager and overrides nothing, so layout and
 * scrolling behave exactly as in the base class.
 */
package com.prisario.photoeditor.view.recycler;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The photo editor's vertical grid layout manager; it scrolls as a GridLayoutManager does.
 */
public class CanScrollGridLayoutManager extends GridLayoutManager {

    public CanScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}

/*
 * Carries the selected count and an all-selected flag, both fixed at construction, so the host can
 * update its selection controls.
 */
package com.prisario.videoeditor.Event;

/**
 * Posted by the drafts and works lists in selection mode: how many items are selected, and whether
 * that is all of them.
 */
public class SelectionEvent {
    private final boolean allSelected;
    private final int count;

    public SelectionEvent(boolean allSelected, int count) {
        this.allSelected = allSelected;
        this.count = count;
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    public int getCount() {
        return count;
    }
}

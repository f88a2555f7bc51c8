/*
 * One call per step of a drag, with the adapter positions before and after it.
 */
package com.prisario.videoeditor.view.recyclerview;

/** A row whose item can be dragged to another place in its list. */
public interface ItemTouchAdapter {
    void onItemMoved(int fromPosition, int toPosition);
}

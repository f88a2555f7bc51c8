/*
 * onDragEnd's flag is true when at least one move was accepted during that drag.
 */
package com.prisario.videoeditor.view.recyclerview;

/** A row that shows when it is picked up for dragging and when it is let go. */
public interface ItemTouchViewHolder {
    void onDragStart();

    void onDragEnd(boolean hasChanged);
}

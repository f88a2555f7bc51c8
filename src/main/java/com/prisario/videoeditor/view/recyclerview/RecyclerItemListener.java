/*
 * A single callback carrying the clicked item's position in its list.
 */
package com.prisario.videoeditor.view.recyclerview;

/**
 * Item click listener of the home screen's drafts and works lists.
 */
public interface RecyclerItemListener {
    void onItemClick(int position);
}

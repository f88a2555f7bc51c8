package com.prisario.videoeditor.view.recyclerview;

/**
 * Item click listener of the home screen's drafts and works lists; the adapters only hold it.
 */
public interface RecyclerItemListener {
}

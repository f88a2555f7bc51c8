/*
 * Sets each item's offsets from its adapter position and the current item count: a leading gap
 * only for the first item, a trailing gap for every item.
 */
package com.prisario.videoeditor.view.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves [space] px between the items of a list running down ([isVertical]) or across; with
 * [includeEdge], [headerSpace] before the first item and [footerSpace] after the last one too.
 */
class LinearItemDecoration @JvmOverloads constructor(
    private val space: Int,
    private val includeEdge: Boolean,
    private val isVertical: Boolean,
    private val headerSpace: Int = space,
    private val footerSpace: Int = space
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val before = if (position == 0 && includeEdge) headerSpace else 0
        // Three items, space 8, header 16, footer 24, includeEdge: item 0 gets 16 before and 8
        // after, item 1 gets 8 after, item 2 gets 24 after; without includeEdge item 2 gets
        // nothing.
        val after = if (position < state.itemCount - 1) space else if (includeEdge) footerSpace else 0
        if (isVertical) outRect.set(0, before, 0, after) else outRect.set(before, 0, after, 0)
    }
}

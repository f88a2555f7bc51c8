/*
 * Works out each item's leading and trailing offsets from its adapter position and the current
 * item count; a lone item gets both.
 */
package com.prisario.videoeditor.view.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves [space] px before the first item and after the last one, along the list's direction
 * ([horizontal] or vertical); with [between], after every item as well.
 */
class StartEndItemDecoration @JvmOverloads constructor(
    private val space: Int,
    private val horizontal: Boolean,
    private val between: Boolean = false
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val before = if (position == 0) space else 0
        // Four items, space 10, between false: item 0 gets 10 before, item 3 gets 10 after, items
        // 1 and 2 none.
        val after = if (between || position == state.itemCount - 1) space else 0
        if (horizontal) outRect.set(before, 0, after, 0) else outRect.set(0, before, 0, after)
    }
}

/*
 * Gives each item an offset only on its far side, chosen from its adapter position and the item
 * count of the current layout.
 */
package com.prisario.videoeditor.view.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves [space] px after the last item along the list's direction ([horizontal] or vertical);
 * with [between], after every item as well. The drafts and works lists on the home screen use it
 * to end clear of what lies below them.
 */
class EndItemDecoration(
    private val space: Int,
    private val horizontal: Boolean,
    private val between: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view with no adapter position gets no extra space.
        if (position == RecyclerView.NO_POSITION) return
        // Five items with between false: only position 4 gets space.
        val after = if (between || position == state.itemCount - 1) space else 0
        if (horizontal) outRect.set(0, 0, after, 0) else outRect.set(0, 0, 0, after)
    }
}

/*
 * Reads each item's column and width from its layout params, then picks edge or half for each side
 * by whether the item touches the first or the last column.
 */
package com.prisario.videoeditor.view.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Spacing of the theme grids: [edge] px at the list's left and right sides, [half] px on each side
 * of the gap between two columns, and [bottom] px below every item. Works with grid and staggered
 * layout managers; a single column list gets the edges only.
 */
class ThemeRecyclerItemDecoration(
    private val edge: Int,
    private val half: Int,
    private val bottom: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams
        // These defaults treat any other layout manager as one full-width column, so both sides
        // get edge.
        var spanCount = 1
        var spanIndex = 0
        var spanSize = 1
        when (val lm = parent.layoutManager) {
            is GridLayoutManager -> {
                spanCount = lm.spanCount
                val lp = params as GridLayoutManager.LayoutParams
                spanIndex = lp.spanIndex
                spanSize = lp.spanSize
            }
            is StaggeredGridLayoutManager -> {
                spanCount = lm.spanCount
                val lp = params as StaggeredGridLayoutManager.LayoutParams
                spanIndex = lp.spanIndex
                // A full-span staggered item counts as covering every column.
                if (lp.isFullSpan) spanSize = spanCount
            }
        }
        val left = if (spanIndex == 0) edge else half
        // Two columns: column 0 gets edge left and half right, column 1 half left and edge right,
        // so the gap between them is 2 × half.
        val right = if (spanIndex + spanSize >= spanCount) edge else half
        outRect.set(left, 0, right, bottom)
    }
}

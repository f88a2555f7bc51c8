package com.prisario.videoeditor.view.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gutters around the items of a list or grid: [space] px between neighbours across a row and
 * [lineSpace] px between rows (half on each side of an item).
 */
class SpacesItemDecoration @JvmOverloads constructor(
    private val space: Int,
    private val lineSpace: Int = space
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space / 2, lineSpace / 2, space / 2, lineSpace / 2)
    }
}

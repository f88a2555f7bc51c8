/*
 * Both callbacks read sheetHeight in pixels: one uses it as spacing below the last item, the other
 * to find the sheet's top edge inside the list.
 */
package com.prisario.videoeditor.utils

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * For a media list shown under a bottom sheet of the given height: the last item gets that much
 * room below it so it can scroll clear of the sheet, and items lying under the sheet are dimmed.
 */
class BottomSheetAlphaDecoration(private val sheetHeight: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && position == state.itemCount - 1) {
            outRect.bottom = sheetHeight
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Example: a list 2000 px tall under a 600 px sheet gives 1400; a child whose top is at
        // 1400 or lower is drawn at half alpha.
        val sheetTop = parent.height - sheetHeight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Each pass sets every child's alpha, so a view scrolled or recycled above the line
            // returns to full alpha.
            child.alpha = if (child.top >= sheetTop) 0.5f else 1f
        }
    }
}

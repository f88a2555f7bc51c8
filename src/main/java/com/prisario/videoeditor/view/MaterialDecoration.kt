/*
 * Item decoration for a two-column list that sets outer and inner horizontal gaps by position
 * parity, and swaps the outer margins for right-to-left locales.
 */
package com.prisario.videoeditor.view

import android.graphics.Rect
import android.view.View
import androidx.core.text.TextUtilsCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale

class MaterialDecoration(
    spacing: Int,
    private val itemSpacing: Int,
    spacing2: Int,
    private val itemSpacing2: Int
) : RecyclerView.ItemDecoration() {
    private val largeSpacing: Int
    private val smallSpacing: Int

    init {
        val layoutDirection =
            TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())
        // Direction is read from the default locale once, at construction. Example with spacing 32
        // and spacing2 8: in LTR even items get left 32 and odd items right 8; RTL swaps these to
        // 8 and 32.
        largeSpacing = if (layoutDirection == ViewCompat.LAYOUT_DIRECTION_RTL) spacing2 else spacing
        smallSpacing = if (layoutDirection == ViewCompat.LAYOUT_DIRECTION_RTL) spacing else spacing2
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // Parity decides the column; NO_POSITION (-1) lands in the odd branch and also gets the
        // extra top.
        if (position and 1 == 1) {
            outRect.left = itemSpacing / 2
            outRect.right = smallSpacing
        } else {
            outRect.left = largeSpacing
            outRect.right = itemSpacing / 2
        }
        outRect.top = itemSpacing2 / 2
        outRect.bottom = itemSpacing2 / 2
        if (position < 2) {
            // The first row gets an extra quarter: itemSpacing2 20 gives top 10, and 15 for the
            // first two items.
            outRect.top += itemSpacing2 / 4
        }
    }
}

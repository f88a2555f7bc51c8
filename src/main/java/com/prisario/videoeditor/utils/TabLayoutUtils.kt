/*
 * Stateless UI helpers that defer a task until a RecyclerView is idle, wrap a title to a width
 * with a trailing "..." measured by the TextView's own paint, clear long-press tooltips on tabs,
 * and scroll a list so a position comes into view.
 */
package com.prisario.videoeditor.utils

import android.graphics.Rect
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.prisario.videoeditor.view.ToastDisableTabLayout

object TabLayoutUtils {
    /**
     * Runs the task at once only when the list is idle and not computing layout; otherwise it is
     * posted to run later on the view's queue.
     */
    fun runWhenScrollIdle(recyclerView: RecyclerView, runnable: Runnable) {
        if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout) {
            runnable.run()
        } else {
            recyclerView.post(runnable)
        }
    }

    fun setEllipsizedText(titleTextView: TextView, title: String, maxLines: Int, maxWidth: Int) {
        // A non-positive width skips wrapping and shows the title as is.
        if (maxWidth <= 0) {
            titleTextView.text = title
            return
        }

        val titleM: StringBuilder = java.lang.StringBuilder(title)
        val result = java.lang.StringBuilder()
        val paint = titleTextView.paint

        var lines = maxLines
        // Each pass uses breakText to count the characters that fit in maxWidth, moves them into
        // result and ends the line with '\n'.
        while (lines > 0) {
            var lineIdx = paint.breakText(
                titleM, 0,
                titleM.length, true, maxWidth.toFloat(), null
            )
            if (lineIdx == titleM.length) {
                result.append(titleM)
                titleM.delete(0, titleM.length)
                break
            } else {

                result.append(titleM, 0, lineIdx).append('\n')
                titleM.delete(0, lineIdx)
            }
            lines--
        }
        // Text left after maxLines full lines becomes one more line. For example, maxLines 2 can
        // give three lines, the last one cut to fit.
        if (titleM.isNotEmpty()) {
            val remainIdx = paint.breakText(
                titleM,
                0,
                titleM.length,
                true,
                maxWidth.toFloat(),
                null
            )
            if (remainIdx < titleM.length) {
                val rect = Rect()
                paint.getTextBounds("...", 0, 3, rect)
                // Width is reserved for "..." so the cut text plus the ellipsis still fits in
                // maxWidth.
                val width = maxWidth - rect.width()
                val lastIdx =
                    paint.breakText(titleM, 0, titleM.length, true, width.toFloat(), null)
                titleM.delete(lastIdx, titleM.length)

                titleM.append("...")
            }
            result.append(titleM)
        }

        titleTextView.text = result.toString()
    }

    fun disableTabTooltips(tabLayout: TabLayout) {
        // A ToastDisableTabLayout is returned unchanged.
        if (tabLayout is ToastDisableTabLayout) {
            return
        }
        for (i in 0 until tabLayout.tabCount) {
            val tab: TabLayout.Tab? = tabLayout.getTabAt(i)
            tab?.view?.isLongClickable = false
            tab?.view?.tooltipText = null
        }
    }

    /**
     * A position before the first fully visible item is scrolled into view. A later one is placed
     * at the top, or the list goes to its last item if pos is out of range. Equal positions do
     * nothing. With no fully visible item, firstVisible is -1, so any pos of 0 or more is placed
     * at the top.
     */
    fun scrollToVisiblePosition(recyclerView: RecyclerView, layoutManager: LinearLayoutManager, pos: Int) {
        val firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition()
        if(pos < firstVisible) {
            recyclerView.scrollToPosition(pos)
        }
        if (recyclerView.adapter != null && firstVisible < pos) {
            if (pos < (recyclerView.adapter?.itemCount ?: 0)) {
                layoutManager.scrollToPositionWithOffset(pos, 0)
            } else {
                recyclerView.scrollToPosition(recyclerView.adapter!!.itemCount - 1)
            }
        }
    }
}

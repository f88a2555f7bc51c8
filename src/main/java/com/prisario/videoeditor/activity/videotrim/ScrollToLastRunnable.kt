/*
 * After an item is added, scrolls the bottom list to its last item, replaces the add-clip tip with
 * the list and drag view, and enables Next.
 */
package com.prisario.videoeditor.activity.videotrim

import android.content.res.Configuration
import android.view.View

class ScrollToLastRunnable(private val activity: VideoTrimActivity) : Runnable {

    override fun run() {
        val adapter = activity.bottomAdapter!!
        // An empty list has no last item to scroll to.
        if (adapter.itemCount < 1) return

        val binding = activity.binding

        // Scroll to last item
        binding.recycler.smoothScrollToPosition(adapter.itemCount - 1)

        // Switch UI from placeholder to track view
        binding.addClipTip.visibility = View.INVISIBLE
        binding.recycler.visibility = View.VISIBLE
        binding.dragView.visibility = View.VISIBLE
        // In portrait, Next needs at least two clips; otherwise one is enough, so a single clip
        // leaves it disabled only in portrait.
        binding.buttonNext.isEnabled = if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            adapter.items.size > 1
        } else {
            adapter.items.size > 0
        }

        // Force full re-bind
        adapter.notifyDataSetChanged()
    }

}

/*
 * Empties the bottom selection list and resets its empty hint, info text, clear button and
 * selected position.
 */
package com.prisario.videoeditor.activity.videotrim

import android.view.View

internal fun VideoTrimActivity.ClearBottomListTask(rvv: View) {
    binding.emptyHint.visibility = View.VISIBLE
    binding.selectionInfo.visibility = View.INVISIBLE
    binding.clearButton.visibility = View.INVISIBLE
    selectedPosition = 0
    // Clearing the adapter and disabling Next are posted to the view's message queue, so they run
    // after the visibility changes.
    rvv.post {
        binding.nextButton.isEnabled = false
        bottomAdapter!!.clear()
        bottomAdapter!!.notifyDataSetChanged()
    }
}

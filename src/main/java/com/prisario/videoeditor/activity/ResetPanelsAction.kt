/*
 * Resets the clip-selection screen by stopping and clearing both fragments, showing the add-clip
 * tip, zeroing the counts, and then clearing the bottom list and announcing the change.
 */
package com.prisario.videoeditor.activity

import android.view.View
import com.prisario.videoeditor.Event.ClipSelectionChangedEvent

private fun SelectClipActivity.ResetPanelsAction(view: View) {
    getMediaFragment()!!.onStop()
    getMediaFragment()!!.onCancelSelect()
    getMediaFragment()!!.onDelete()
    getMaterialFragment()!!.onDelete()
    getBinding().addClipTip.setVisibility(0)
    getBinding().recycler.setVisibility(4)
    getBinding().dragTip.setVisibility(4)
    updateSelectCount(0, 0)
    // Posted, so the clearing runs on a later turn of the UI thread.
    view.post { clearAndHideSelection() }
}

private fun SelectClipActivity.clearAndHideSelection() {
    val adapter = getBottomAdapter()!!
    adapter.clear()
    getBinding().buttonNext.setEnabled(false)
    mediaNotify(ClipSelectionChangedEvent(true))
}

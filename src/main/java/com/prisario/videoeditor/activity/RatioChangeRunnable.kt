/*
 * Applies the activity's ratio to the repository and preview, then hides loading through
 * runOnUiThread, so run() may execute off the UI thread.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.entity.MediaDataRepository

class RatioChangeRunnable(private val activity: EditorActivity) : Runnable {

    override fun run() {
        MediaDataRepository.changeRatio(activity.ratioType)
        activity.binding.mediaPreview.setRatio(activity.ratioType)
        activity.runOnUiThread(RefreshUiRunnable(activity))
    }
}

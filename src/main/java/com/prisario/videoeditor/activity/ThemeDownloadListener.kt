/*
 * Fans each download callback out to the activity's ad dialog, when one exists, and then to the
 * holder's own listener, passing tag and values unchanged.
 */
package com.prisario.videoeditor.activity

import download.DownloadListener

class ThemeDownloadListener(
    private val activity: ThemePreviewActivity,
    private val holder: ThemePreviewActivity.MediaViewHolder.ThemeHolder
) : DownloadListener {

    override fun onDownloadProgress(tag: String, current: Long, total: Long) {
        // A null dialog is skipped, yet the holder still receives every event.
        activity.adDialog?.onDownloadProgress(tag, current, total)
        holder.downloadListener.onDownloadProgress(tag, current, total)
    }

    override fun onDownloadStart(tag: String) {
        activity.adDialog?.onDownloadStart(tag)
        holder.downloadListener.onDownloadStart(tag)

    }

    override fun onDownloadEnd(tag: String, result: Int) {
        activity.adDialog?.onDownloadEnd(tag, result)
        holder.downloadListener.onDownloadEnd(tag, result)
    }
}

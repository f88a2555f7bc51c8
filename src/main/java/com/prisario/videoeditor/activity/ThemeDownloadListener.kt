package com.prisario.videoeditor.activity

import download.DownloadListener

/**
 * Sends each download callback to the activity's ad dialog first, when one exists, and then to the
 * holder's listener.
 */
class ThemeDownloadListener(
    private val activity: ThemePreviewActivity,
    private val holder: ThemePreviewActivity.MediaViewHolder.ThemeHolder
) : DownloadListener {

    override fun onDownloadProgress(s: String, current: Long, total: Long) {
        activity.adDialog?.onDownloadProgress(s, current, total)
        holder.downloadListener.onDownloadProgress(s, current, total)
    }

    override fun onDownloadStart(s: String) {
        activity.adDialog?.onDownloadStart(s)
        holder.downloadListener.onDownloadStart(s)

    }

    override fun onDownloadEnd(s: String, result: Int) {
        activity.adDialog?.onDownloadEnd(s, result)
        holder.downloadListener.onDownloadEnd(s, result)
    }
}

/*
 * Relays each download callback to two receivers, first the hosting fragment's download dialog and
 * then the fragment itself, so one listener given to the downloader keeps both the dialog and the
 * fragment's button in step.
 */
package com.prisario.videoeditor.fragment

import download.DownloadListener

class DownloadProgressForwarder(private val fragment: StickerPagFragment) : DownloadListener {
    override fun onDownloadProgress(url: String, downloadProgress: Long, fileLength: Long) {
        fragment.downloadDialog.onDownloadProgress(url, downloadProgress, fileLength)
        fragment.onDownloadProgress(url, downloadProgress, fileLength)
    }

    override fun onDownloadStart(url: String) {
        fragment.downloadDialog.onDownloadStart(url)
        fragment.onDownloadStart(url)
    }

    override fun onDownloadEnd(url: String, step: Int) {
        fragment.downloadDialog.onDownloadEnd(url, step)
        fragment.onDownloadEnd(url, step)
    }
}

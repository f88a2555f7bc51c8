/*
 * Relays each download callback with its arguments unchanged, first to the fragment's download
 * dialog and then to the sticker holder's progress listener, so the dialog and the list item show
 * the same start, progress and end.
 */
package com.prisario.videoeditor.fragment

import download.DownloadListener

/**
 * PagStickerDownloadCoroutine creates one instance per download, bound to the holder whose entity
 * URL is being fetched.
 */
class PagDownloadListener internal constructor(
    private val fragment: MyStickerDialogFragment,
    private val holder: MyStickerDialogFragment.StickerTypeAdapter.PagStickerHolder
) : DownloadListener {

    override fun onDownloadProgress(url: String, downloaded: Long, progress: Long) {
        fragment.getDownloadDialog().onDownloadProgress(url, downloaded, progress)
        holder.progressListener.onDownloadProgress(url, downloaded, progress)
    }

    override fun onDownloadStart(url: String) {
        fragment.getDownloadDialog().onDownloadStart(url)
        holder.progressListener.onDownloadStart(url)
    }

    override fun onDownloadEnd(url: String, errCode: Int) {
        fragment.getDownloadDialog().onDownloadEnd(url, errCode)
        holder.progressListener.onDownloadEnd(url, errCode)
    }
}

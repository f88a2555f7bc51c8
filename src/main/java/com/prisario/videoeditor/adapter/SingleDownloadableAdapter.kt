/*
 * Base holder logic for list items that each need one downloaded file before they can be applied.
 * `updateState` reads a download state from `StickerResourcePaths.fetchDefault`, shows either the
 * download icon or the progress view, and registers the holder with `DownloadManager`. `onClick`
 * sends a header tap to the unlock page and ignores taps while a download is running. It starts a
 * download for state 0 when the network is available; every other case calls `applyParticle`.
 * Subclasses supply the paths, the URL, the download check and the actual download.
 */
package com.prisario.videoeditor.adapter

import app.filecache.StickerResourcePaths
import android.view.View
import util.NetworkUtils
import toast.ToastUtils
import download.DownloadListener
import download.DownloadManager
import media.moviestudio.video.maker.R

abstract class SingleDownloadableAdapter<E, H : SingleDownloadableAdapter<E, H>.DownloadHolder> : DownloadableAdapter<E, H>() {
    abstract inner class DownloadHolder(itemView: View) : DownloadableAdapter<E, H>.DownloadHolder(itemView) {
        override fun updateState() {
            if (item == null) {
                progressView.visibility = View.GONE
                downloadIconView.visibility = View.GONE
            } else {
                // Both views are hidden first and re-shown only for the matching state below, so a
                // recycled holder keeps no stale view.
                progressView.visibility = View.GONE
                downloadIconView.visibility = View.GONE
                if (!isDownloaded()) {
                    val state = StickerResourcePaths.fetchDefault(downloadPath)
                    progressView.setState(state)
                    // Must be non-null for any item that is not downloaded, or `!!` throws.
                    val downloadUrl = getDownloadUrl()!!
                    // Registers the holder so that progress for this URL reaches it.
                    DownloadManager.addListener(downloadUrl, this)
                    // 0: not downloaded yet, 1 or 2: download in progress
                    if (state == 0) {
                        downloadIconView.visibility = View.VISIBLE
                    }
                    if (state == 1 || state == 2) {
                        progressView.visibility = View.VISIBLE
                    }
                }
            }
        }

        abstract val downloadPath: String

        abstract fun isDownloaded(): Boolean

        abstract fun getDownloadUrl(): String?

        abstract fun openUnlockPage()

        abstract fun applyParticle()

        abstract fun startDownload(fileName: String?, url: String, callback: DownloadListener?)

        override fun onClick(view: View) {
            val position = this.adapterPosition
            if (hasHeader && position == 0) {
                openUnlockPage()
            } else {
                if (!isDownloaded()) {
                    val downState = StickerResourcePaths.fetchDefault(downloadPath)
                    if (downState == 1 || downState == 2) {
                        return
                    }

                    // A state outside 0, 1 and 2 falls through to `applyParticle`.
                    if (downState == 0) {
                        if (!NetworkUtils.isAvailable(itemView.context)) {
                            ToastUtils.show(itemView.context, R.string.network_request_exception, 500)
                            return
                        }

                        // Progress shows at once, before the first download callback arrives.
                        progressView.setState(1)
                        downloadIconView.visibility = View.GONE
                        // `getDownloadUrl()` is passed as the title and `downloadPath` as the only
                        // list entry, so `startDownload` receives them as `fileName` and `url`.
                        downloadWithUrls(getDownloadUrl(), listOf(downloadPath), null, 0, this)
                        return
                    }
                }

                applyParticle()
            }
        }

        fun downloadWithUrls(title: String?, urls: List<String?>?, saves: List<String>?, size: Long, callback: DownloadListener?) {
            // Only the first entry is used and `saves` and `size` are ignored. An empty list
            // throws, and a null entry starts nothing.
            val url = urls!![0]
            if (url != null) {
                startDownload(title, url, callback)
            }
        }
    }
}

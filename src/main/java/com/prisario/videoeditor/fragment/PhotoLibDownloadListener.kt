/*
 * Relays download events for one photo-library sticker holder: each event goes to the fragment's
 * download dialog and, only while visible, to the holder's resource-download view, while the
 * holder's progress button and sticker list are updated. When a download ends, the result code
 * picks between hiding the button and loading cached stickers, a failure toast, or an update
 * dialog.
 */
package com.prisario.videoeditor.fragment

import android.view.View
import com.prisario.videoeditor.fragment.MyStickerDialogFragment.StickerTypeAdapter.PhotoLibStickerHolder
import download.DownloadListener
import media.moviestudio.video.maker.R
import app.filecache.StickerResourcePaths
import toast.ToastUtils

class PhotoLibDownloadListener(
  private val fragment: MyStickerDialogFragment,
  private val holder: PhotoLibStickerHolder
) : DownloadListener {

    override fun onDownloadProgress(url: String, downloadedBytes: Long, totalBytes: Long) {
        // Percent from 0 to 100, e.g. 512 of 2048 bytes gives 25.
        val progress = downloadedBytes.toFloat() / totalBytes * 100
        fragment.getDownloadDialog().onDownloadProgress(url, downloadedBytes, totalBytes)
        holder.binding.downloadBtn.progress = progress
        if (holder.getResourceDownload()?.isVisible == true) {
            holder.getResourceDownload()?.onDownloadProgress(url, downloadedBytes, totalBytes)
        }
    }

    override fun onDownloadStart(url: String) {
        fragment.getDownloadDialog().onDownloadStart(url)
        if (holder.getResourceDownload()?.isVisible == true) {
            holder.getResourceDownload()?.onDownloadStart(url)
        }
    }

    override fun onDownloadEnd(url: String, result: Int) {
        fragment.getDownloadDialog().onDownloadEnd(url, result)
        holder.downloadAdapter.notifyDataSetChanged()
        // 0 = downloaded, 1 = failed
        when (result) {
            0 -> {
                holder.binding.downloadBtn.visibility = View.GONE
                holder.downloadAdapter.updateStickers(holder.cachedUrls, true)
            }
            1 -> ToastUtils.show(
                fragment.requireActivity(),
                R.string.p_download_failed,
                500
            )
            // Code 2 opens the update dialog; any other code only refreshes the list and forwards
            // the event.
            2 -> StickerResourcePaths.showUpdateDialog(fragment.requireActivity())
        }
        if (holder.getResourceDownload()?.isVisible == true) {
            holder.getResourceDownload()?.onDownloadEnd(url, result)
        }
    }
}

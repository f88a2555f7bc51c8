/*
 * Shows the download dialog for the holder entity's URL and starts the download with a listener
 * that updates the dialog and the holder.
 */
package com.prisario.videoeditor.fragment

import app.filecache.StickerResourcePaths
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MyStickerDialogFragment.PagStickerDownloadCoroutine(
    holder: MyStickerDialogFragment.StickerTypeAdapter.PagStickerHolder
) {
    // The cache check reads files, so it runs on the IO dispatcher; true means the cached file is
    // missing or invalid.
    val reload = withContext(Dispatchers.IO) {
        holder.PagStickerReloader()
    }
    getDownloadDialog().setDownloadUrl(holder.entity!!.url)
    getDownloadDialog().show()
    StickerResourcePaths.downloadWithOptions(
        holder.entity!!.url,
        PagDownloadListener(this, holder), reload
    )
}

/*
 * Loads the gallery sticker list on the IO dispatcher and records an analytics event. It then
 * passes the list to the holder's gallery adapter on the caller's context.
 */
package com.prisario.videoeditor.fragment

import com.prisario.mediasdk.common.utils.AnalyticsTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object GalleryStickerListBinder {
    suspend operator fun invoke(holder: MyStickerDialogFragment.StickerTypeAdapter.GalleryStickerHolder) {
        val data = withContext(Dispatchers.IO) {
            GalleryStickerListLoader()
        }
        AnalyticsTracker.track()
        holder.galleryAdapter.setStickerList(data)
    }
}

/*
 * Writes one sticker record with the same saveStickerGalleryData call that GalleryStickerSaveTask
 * makes.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.utils.SqliteDataFetchHelper

internal object HistoryStickerSaveTask {
    operator fun invoke(data: StickerGalleryData) {
        SqliteDataFetchHelper.saveStickerGalleryData(data)
    }
}

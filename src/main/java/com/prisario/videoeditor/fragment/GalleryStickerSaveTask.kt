/*
 * Writes one sticker record through SqliteDataFetchHelper. GalleryStickerClickTask runs it on the
 * IO dispatcher.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.utils.SqliteDataFetchHelper

internal object GalleryStickerSaveTask {
    operator fun invoke(data: StickerGalleryData) {
        SqliteDataFetchHelper.saveStickerGalleryData(data)
    }
}

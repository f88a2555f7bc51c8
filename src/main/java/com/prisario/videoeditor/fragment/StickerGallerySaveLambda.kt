/*
 * Saves a new StickerGalleryData record for the given gallery, stamped with the current date,
 * through SqliteDataFetchHelper.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.utils.SqliteDataFetchHelper
import java.util.Date

private suspend fun stickerGallerySave(stickerGallery: String) {
    val item = StickerGalleryData(stickerGallery, true, 0, false, Date())
    SqliteDataFetchHelper.saveStickerGalleryData(item)
}

/*
 * Loads stored sticker records by passing true to loadStickerGalleryData.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.utils.SqliteDataFetchHelper

internal object GalleryStickerListLoader {
    operator fun invoke() = SqliteDataFetchHelper.loadStickerGalleryData(true)
}

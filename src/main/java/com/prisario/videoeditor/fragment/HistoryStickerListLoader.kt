/*
 * Loads stored sticker records by passing false to loadStickerGalleryData.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.utils.SqliteDataFetchHelper

internal object HistoryStickerListLoader {
    operator fun invoke() = SqliteDataFetchHelper.loadStickerGalleryData(false)
}

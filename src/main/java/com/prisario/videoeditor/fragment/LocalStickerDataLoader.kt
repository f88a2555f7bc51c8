/*
 * Saves one sticker gallery record through SqliteDataFetchHelper, suspending until the helper's
 * save returns.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.utils.SqliteDataFetchHelper

internal suspend fun MyStickerDialogFragment.LocalStickerDataLoader(it: StickerGalleryData) {
    SqliteDataFetchHelper.saveStickerGalleryData(it)
}

package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.entity.localRepository.StickerGalleryData

/**
 * Replaces the holder adapter's stickers with a flow emission; a value that is not a List fails
 * the cast, and element types are not checked there.
 */
internal suspend fun MyStickerDialogFragment.LocalStickerListUpdater(
    holder: MyStickerDialogFragment.StickerTypeAdapter.LocalStickerHolder,
    it: Any?
) {
    holder.adapter.setStickers(it as List<StickerGalleryData>)
}

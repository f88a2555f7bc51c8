/*
 * Stores a bound value as the holder's entity, which must be a StickerGifEntity, then refreshes
 * the holder through updateDataCore.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.entity.StickerGifEntity

internal suspend fun MyStickerDialogFragment.StickerTypeAdapter.PagStickerHolder.PagStickerBindUpdater(value: Any?) {
    this.entity = value as StickerGifEntity
    updateDataCore()
}

/*
 * Redraws a sticker holder, either on each emission of a position's sticker flow or once when
 * called.
 */
package com.prisario.videoeditor.fragment

import kotlinx.coroutines.flow.collect

internal suspend fun MyStickerDialogFragment.collectPagStickerBind(
    position: Int,
    holder: MyStickerDialogFragment.StickerTypeAdapter.PagStickerHolder
) {
    // collect suspends for as long as the flow emits; the emitted value itself is ignored.
    getViewModel().getStickerDataFlow(position).collect {
        holder.updateData()
    }
}

// Refreshes the holder once its sticker download has finished.
internal suspend fun refreshPagStickerOnDownloadEnd(
    holder: MyStickerDialogFragment.StickerTypeAdapter.PagStickerHolder
) {
    holder.updateData()
}

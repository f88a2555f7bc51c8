/*
 * Pushes every list emitted by the view model's sticker flow for this type into the local holder,
 * suspending while it collects.
 */
package com.prisario.videoeditor.fragment

internal suspend fun MyStickerDialogFragment.LocalStickerBindCollector(
    type: Int,
    holder: MyStickerDialogFragment.StickerTypeAdapter.LocalStickerHolder
) {
    getViewModel().getStickerDataFlow(type).collect {
        LocalStickerListUpdater(holder, it)
    }
}

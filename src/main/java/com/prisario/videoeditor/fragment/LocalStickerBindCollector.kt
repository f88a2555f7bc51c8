package com.prisario.videoeditor.fragment

internal suspend fun MyStickerDialogFragment.LocalStickerBindCollector(
    type: Int,
    holder: MyStickerDialogFragment.StickerTypeAdapter.LocalStickerHolder
) {
    // Suspends while the flow is active, passing each emission to the holder.
    viewModel.stickersOfType(type).collect {
        LocalStickerListUpdater(holder, it)
    }
}

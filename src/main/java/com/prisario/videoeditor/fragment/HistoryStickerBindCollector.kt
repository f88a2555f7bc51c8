/*
 * Runs HistoryStickerListBinder for the holder each time the view lifecycle reaches RESUMED,
 * cancelling that run whenever the lifecycle drops below RESUMED.
 */
package com.prisario.videoeditor.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun MyStickerDialogFragment.HistoryStickerBindCollector(
    holder: MyStickerDialogFragment.StickerTypeAdapter.HistoryStickerHolder
) {
    viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        HistoryStickerListBinder(holder)
    }
}

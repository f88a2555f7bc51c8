package com.prisario.videoeditor.fragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Prepares the save, clears processing and emits saving, then navigates back on Main.
 */
suspend fun onBindView(that: EditStickerFragment) {
    prepareSave(that)
    setProcessing(that, false)
    getViewModel(that)?.savingState()?.emit(true)
    withContext(Dispatchers.Main) {
        backPressed(that)
    }
}

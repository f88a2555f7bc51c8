/*
 * Syncs doodles, clears operated and emits true on the doodle flow, then performs the back press
 * on the main thread.
 */
package com.prisario.videoeditor.fragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun onBindView(that: EditStickerFragment) {
    that.syncStickerDoodles()
    that.operated = false
    that.editorViewModel?.doodleFlow()?.emit(true)
    withContext(Dispatchers.Main) {
        backPressed(that)
    }
}

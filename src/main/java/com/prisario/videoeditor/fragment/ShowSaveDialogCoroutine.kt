/*
 * Syncs doodles and emits true on the doodle flow, then on the main thread dismisses the dialog
 * and goes back.
 */
package com.prisario.videoeditor.fragment

import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun showSaveDialog(that: EditStickerFragment, dialog: AlertDialog) {
    that.syncStickerDoodles()
    that.editorViewModel?.doodleFlow()?.emit(true)
    withContext(Dispatchers.Main) {
        saveDialogDismiss(dialog, that)
    }
}

/*
 * Closes the save dialog, clears the operated flag and navigates back.
 */
package com.prisario.videoeditor.fragment

import androidx.appcompat.app.AlertDialog

suspend fun saveDialogDismiss(dialog: AlertDialog, that: EditStickerFragment) {
    dialog.dismiss()
    that.operated = false
    that.baseActivity.onBackPressed()
}

/*
 * Wraps an AlertDialog as a no-argument function that dismisses it when invoked.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import androidx.appcompat.app.AlertDialog

private class DismissDialogFunction(private val receiver: AlertDialog) : Function0<Unit> {
    override fun invoke() {
        receiver.dismiss()
    }
}

/*
 * Adapts an AlertDialog into a () -> Unit callback that dismisses it.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import androidx.appcompat.app.AlertDialog

private class DismissPopupFunction(private val receiver: AlertDialog) : () -> Unit {
    override fun invoke() {
        receiver.dismiss()
    }
}

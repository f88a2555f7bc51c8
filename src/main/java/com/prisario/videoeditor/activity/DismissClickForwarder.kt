/*
 * Reports a dialog dismissal to DialogClickListener as a click on no view, which resumes with
 * false.
 */
package com.prisario.videoeditor.activity

import android.content.DialogInterface

internal class DismissClickForwarder(private val listener: DialogClickListener) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        listener.onClick(null)
    }
}

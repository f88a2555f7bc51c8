/*
 * Click listener that dismisses the dialog, whichever button was pressed.
 */
package com.prisario.videoeditor.activity

import android.content.DialogInterface

class DismissDialogListener : DialogInterface.OnClickListener {
    
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}

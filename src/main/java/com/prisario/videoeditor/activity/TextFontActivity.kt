/*
 * Shows the text fragment under a toolbar titled with the text string, and hands the base class a
 * download dialog through getAdDialog.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.fragment.TextFragment
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import media.moviestudio.video.maker.R

class TextFontActivity : SingleFragmentWithToolbarActivity() {
    /**
     * The dialog is built only on first access through getAdDialog or dialog, so an activity that
     * never asks for it creates none.
     */
    private val dialogLazy = lazy {
        createDialog(this)
    }

    val dialog: DownloadADDialog by dialogLazy

    override fun createFragment(): TextFragment {
        return TextFragment()
    }

    override fun getTitleResId(): Int {
        return R.string.text
    }

    override fun getAdDialog(): DownloadADDialog {
        return dialog
    }

    companion object {
        private fun createDialog(activity: TextFontActivity): DownloadADDialog {
            return DownloadADDialog(activity, null)
        }
    }
}

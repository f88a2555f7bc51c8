/*
 * Runnable whose only job is hiding the editor's loading state.
 */
package com.prisario.videoeditor.activity

class RefreshUiRunnable(private val activity: EditorActivity) : Runnable {

    override fun run() {
        activity.hideLoading()
    }
}

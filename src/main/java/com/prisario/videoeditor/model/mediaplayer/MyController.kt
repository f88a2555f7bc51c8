/*
 * Wraps MediaController so its owner can ask whether the controls are showing without reading the
 * view's own state.
 */
package com.prisario.videoeditor.model.mediaplayer

import android.content.Context
import android.widget.MediaController

/**
 * The play controls of an embedded video preview (VideoPlayerHelper). isHidden follows what the
 * controls show, so a tap on the video can toggle them.
 */
class MyController(context: Context) : MediaController(context) {
    /**
     * True at first, because nothing is shown until show() runs; hide() also runs when the show
     * timeout passes, so the flag turns true then too.
     */
    var isHidden = true

    override fun show(timeout: Int) {
        isHidden = false
        super.show(timeout)
    }

    override fun hide() {
        isHidden = true
        super.hide()
    }
}

/*
 * Relays FFmpegMediaTool progress, completion and error text to a SingleCmdListener.
 */
package com.prisario.videoeditor.activity.videotrim

import com.prisario.mediasdk.module.ffmpeg.FFmpegMediaTool
import com.prisario.mediasdk.module.ffmpeg.SingleCmdListener

class FFmpegTrimCallback(private val listener: SingleCmdListener?) : FFmpegMediaTool.Callback {
    override fun progress(progress: Int) {
        listener!!.onProgress(progress)
    }

    override fun finish() {
        // Completion calls next() alone, not the onNext and onStop(0) pair the clipper callbacks
        // use.
        listener!!.next()
    }

    override fun error(error: String) {
        listener!!.error(error)
    }
}

/*
 * Relays MediaCodecManager2 task events to a SingleCmdListener, reporting failure with the text
 * "error" rather than "fail".
 */
package com.prisario.videoeditor.activity.videotrim

import com.prisario.mediasdk.module.ffmpeg.SingleCmdListener
import com.prisario.mediasdk.module.mediacodec.MediaCodecManager2

class ErrorFfmpegCallback(private val listener: SingleCmdListener?) : MediaCodecManager2.TaskCallback {
    override fun onMessage(message: String) {}
    override fun finish() {
        // Completion is onNext followed by onStop(0), and it needs a non-null listener.
        listener!!.onNext()
        listener.onStop(0)
    }

    override fun progress(progress: Int) {
        listener!!.onProgress(progress)
    }

    override fun onError() {
        listener!!.error("error")
    }
}

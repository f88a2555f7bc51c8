/*
 * Forwards MediaCodecManager2 task events to a SingleCmdListener. Progress is unchanged and
 * failure becomes the error "fail".
 */
package com.prisario.videoeditor.activity.videotrim

import com.prisario.mediasdk.module.ffmpeg.SingleCmdListener
import com.prisario.mediasdk.module.mediacodec.MediaCodecManager2

class DeleteCutFfmpegCallback(private val listener: SingleCmdListener?) : MediaCodecManager2.TaskCallback {
    override fun onMessage(message: String) {}
    override fun finish() {
        // Finishing calls onNext before onStop(0), and it requires the listener to be non-null.
        listener!!.onNext()
        listener.onStop(0)
    }

    override fun progress(progress: Int) {
        listener!!.onProgress(progress)
    }

    override fun onError() {
        listener!!.error("fail")
    }
}

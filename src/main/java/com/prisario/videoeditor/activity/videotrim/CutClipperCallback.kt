/*
 * Adapts MediaClipper events to a SingleCmdListener: progress passes through unchanged, finishing
 * calls onNext and then onStop(0), and cancellation is reported as an error.
 */
package com.prisario.videoeditor.activity.videotrim

import android.util.Log

import com.prisario.mediasdk.module.ffmpeg.SingleCmdListener
import com.prisario.mediasdk.module.mediacodec.MediaClipper

class CutClipperCallback(private val listener: SingleCmdListener?) : MediaClipper.ProgressCallback {
    override fun onStageDone() {}
    override fun onFinish() {
        Log.i("TrimDetailsActivity", "cutMultiVideoByMediaClipper.....")
        // Completion is skipped silently when no listener was given.
        listener?.let {
            it.onNext()
            it.onStop(0)
        }
    }

    override fun progress(percent: Int) {
        listener?.onProgress(percent)
    }

    override fun onCancel() {
        listener!!.error("merge failed")
    }

}

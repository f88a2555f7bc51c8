/*
 * Maps MediaClipper progress into a sub-range of the listener's overall progress. Finishing
 * signals onNext then onStop(0).
 */
package com.prisario.videoeditor.activity.videotrim

import com.prisario.mediasdk.module.ffmpeg.SingleCmdListener
import com.prisario.mediasdk.module.mediacodec.MediaClipper

class OffsetProgressCallback(private val listener: SingleCmdListener?, private val offset: Int, private val scale: Float) : MediaClipper.ProgressCallback {

    override fun onStageDone() {}

    override fun onFinish() {
        listener?.let {
            it.onNext()
            it.onStop(0)
        }
    }

    override fun progress(percent: Int) {
        // The mapping is linear. With offset 40 and scale 0.6, a percent of 50 becomes 40 + 30 =
        // 70, cut down to an Int.
        listener?.onProgress((offset + scale * percent).toInt())
    }

    override fun onCancel() {
        // Cancellation is reported as "merge failed" and requires a non-null listener.
        listener!!.error("merge failed")
    }
}

/*
 * Turns the FFmpeg task's two outcomes into one call on the clipper, passing the same composePath
 * with true on success and false on failure.
 */
package com.prisario.mediasdk.module.mediacodec

/**
 * Ends an export once FFmpeg has joined its video and audio tracks into composePath: the clipper
 * then moves that file to the output, or keeps the silent video if the join failed.
 */
class ComposeCallback(private val clipper: MediaClipper, private val composePath: String?) : MediaCodecManager.TaskCallback {
    override fun finish() {
        clipper.onComposed(composePath, true)
    }

    override fun fail() {
        clipper.onComposed(composePath, false)
    }
}

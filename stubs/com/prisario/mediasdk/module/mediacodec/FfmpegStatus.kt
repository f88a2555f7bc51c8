package com.prisario.mediasdk.module.mediacodec

/**
 * Stand-in for the state of the media engine's FFmpeg queue (MediaCodecManager, FfmpegService):
 * idle, running, last run done, or failed (the misspelt EXCUTE_ERROR is the name the code reads).
 */
enum class FfmpegStatus {
    IDLE, EXECUTE_START, EXECUTE_SUCCESS, EXCUTE_ERROR
}

package com.prisario.mediasdk.module.ffmpeg

/**
 * Stand-in for the FFmpeg module's listener of one command run (the trim, cut and split screens
 * pass it through the engine's callbacks): progress, error, and the two finish steps, reached
 * under the names the callers use (onNext is next, onStop is onInnerFinish).
 */
interface SingleCmdListener {
    fun error(error: String)
    fun onProgress(progress: Int)
    fun next()
    fun onInnerFinish()
    fun onNext() = next()
    fun onStop(code: Int) = onInnerFinish()
}

package com.prisario.mediasdk.module.playControl

/**
 * Stand-in for the media engine's player events (play, pause, stop, position), which the preview
 * view's clock sends to its PreviewPlaybackListener.
 */
interface PlayCallback {
    fun onPlay()
    fun onPause()
    fun onStop()
    fun seekTo(position: Long)
}

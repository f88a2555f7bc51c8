/*
 * Forwards play, pause and stop callbacks to the preview view, and passes seeks to its playback
 * engine as an Int progress value, skipped when no engine exists.
 */
package com.prisario.mediasdk.view

import com.prisario.mediasdk.module.playControl.PlayCallback

class PreviewPlaybackListener(private val previewView: MediaPreviewView) : PlayCallback {

    override fun onPlay() {
        previewView.startPlayback()
    }

    override fun onPause() {
        previewView.pausePlayback()
    }

    override fun onStop() {
        previewView.stopPlayback()
    }

    override fun seekTo(position: Long) {
        previewView.playbackEngine?.updateProgress(position.toInt())
    }
}

package com.prisario.mediasdk.module.mediacodec

import android.view.Surface

/**
 * Stand-in for the EGL window surface the exporter draws its frames into, on the encoder's input
 * Surface. There is no EGL here (and the encoder gives no Surface): making it current binds it to
 * the thread, and a swap counts the frame at its presentation time; ClipController does the
 * writing of the video track.
 */
class InputSurface(private val surface: Surface?) {
    var presentationTimeNs = 0L
        private set
    var frames = 0
        private set

    fun makeCurrent() {
        current.set(this)
    }

    fun setPresentationTime(ns: Long) {
        presentationTimeNs = ns
    }

    fun swapBuffers() {
        frames++
    }

    fun release() {
        if (current.get() === this) current.remove()
        surface?.release()
    }

    companion object {
        private val current = ThreadLocal<InputSurface>()
    }
}

package com.prisario.mediasdk.module.playControl

import android.graphics.Bitmap

/**
 * Stand-in for the media engine's frame-grab listener: one call per frame taken (its position and
 * bitmap), then the end.
 */
fun interface FrameCallback {
    fun onFrame(position: Int, bitmap: Bitmap?)
    fun onFinish() {}
}

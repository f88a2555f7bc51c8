package com.prisario.mediasdk.module.opengl.theme

import ads2.AppContext
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import media.moviestudio.video.maker.R
import particle.cover.ParticleScene

/**
 * Bitmap的提供类
 *
 * @see ParticleScene
 */
internal class ResourceBitmapSource : ParticleScene() {
    /**
     * The bitmap is decoded from R.drawable.particle_bitmap again on every call.
     */
    override fun loadBitmap(): Bitmap {
        val decodeResource = BitmapFactory.decodeResource(AppContext.getInstance().resources, R.drawable.particle_bitmap)
        return decodeResource
    }
}

package com.prisario.mediasdk.module.opengl.transition

import android.graphics.Matrix
import com.prisario.mediasdk.common.utils.createCenterCropMatrix
import org.libpag.PAGFile

/**
 * Stand-in for the media engine's PAG transition player (PAG and OpenGL ES can't run here): it
 * keeps the PAG file its subclass loads and, at each size, lets the subclass place it; it draws
 * nothing.
 */
open class PAGTransitionFilter(type: TransitionType) : TransitionFilter(type) {
    var pagFile: PAGFile? = null

    override fun onSizeChanged(width: Int, height: Int) {
        super.onSizeChanged(width, height)
        if (pagFile != null && width > 0 && height > 0) pagTransitionPrepare()
    }

    /** Places the PAG file on the current size. */
    open fun pagTransitionPrepare() {}

    /** Scales the PAG file to cover the current size, centred. */
    fun cropCenter(): Matrix = pagFile?.createCenterCropMatrix(width, height) ?: Matrix()

    override fun onDestroy() {
        pagFile = null
    }
}

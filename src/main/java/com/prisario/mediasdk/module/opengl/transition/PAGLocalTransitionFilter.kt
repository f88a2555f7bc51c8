/*
 * Loads a PAG transition from the app's assets and, on prepare, applies the base class's
 * center-crop matrix to it.
 */
package com.prisario.mediasdk.module.opengl.transition

import android.graphics.Matrix
import ads2.AppContext
import org.libpag.PAGFile

open class PAGLocalTransitionFilter(type: TransitionType) : PAGTransitionFilter(type) {

    init {
        // The path is resolved against the application context's assets, not the file system.
        if (type.localPath != null) {
            pagFile = PAGFile.Load(
                AppContext.getInstance().context.assets,
                type.localPath
            )
        }
    }

    private fun pagtransitionMaxtrix(
        pagFile: PAGFile,
        width: Int, height: Int
    ): Matrix {
        val pagW = pagFile.width()
        val pagH = pagFile.height()
        val scaleW = pagW.toFloat() / width
        val scaleH = pagH.toFloat() / height
        val matrix = Matrix()
        matrix.postScale(scaleW, scaleH)
        return matrix
    }

    override fun pagTransitionPrepare() {
        val cropMatrix = cropCenter()
        // Relies on the init block having loaded a file; a null localPath leaves pagFile null, and
        // this line then throws.
        pagFile!!.setMatrix(cropMatrix)
    }


}

/*
 * Loads a PAG transition from a file path and, on prepare, scales it to cover the output size with
 * the overflow split evenly on both sides.
 */
package com.prisario.mediasdk.module.opengl.transition

import android.graphics.Matrix
import org.libpag.PAGFile

open class PAGDownloadFilter(type: TransitionType) : PAGTransitionFilter(type) {

    init {
        if (type.localPath!=null){
            pagFile = PAGFile.Load(
                type.localPath
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun pagTransitionPrepare() {
        val pagFile = pagFile ?: return
        val matrix = Matrix()
        val scaleW = width.toFloat() / pagFile.width()
        val scaleH = height.toFloat() / pagFile.height()
        val x: Int
        val y: Int
        when {
            scaleH > scaleW -> {
                x = (pagFile.width() * scaleH - width).toInt()
                y = 0
            }

            else -> {
                x = 0
                y = (pagFile.height() * scaleW - height).toInt()
            }
        }
        // Using the larger ratio makes the PAG cover the output. For example, 720x720 into
        // 1080x1920 gives a scale of 2.667 and an x overflow of 1920 - 1080 = 840, so the PAG is
        // shifted left by 420.
        val sc = Math.max(scaleW, scaleH)
        matrix.postScale(sc, sc)
        matrix.postTranslate(-x / 2f, -y / 2f)
        pagFile.setMatrix(matrix)
    }


}

/*
 * Builds a center-crop transform that scales a PAG animation uniformly until it covers the target,
 * then shifts it so the overflow is trimmed equally from both sides.
 */
package com.prisario.mediasdk.common.utils

import android.graphics.Matrix
import org.libpag.PAGFile
import kotlin.math.max

/**
 * 创建PAGFile的居中裁剪Matrix
 *
 * @param targetWidth 目标宽度
 * @param targetHeight 目标高度
 */
fun PAGFile.createCenterCropMatrix(targetWidth: Int, targetHeight: Int): Matrix {
    val matrix = Matrix()

    // 计算宽高的缩放比例
    val scaleXFactor = targetWidth / this.width().toFloat()
    val scaleYFactor = targetHeight / this.height().toFloat()

    // 计算中心裁剪的偏移量
    var dx = 0
    var dy = 0

    // Overflow lies on the axis with the smaller factor; a 100x100 file into 200x100 gives factors
    // 2 and 1, so dy = 200 - 100 = 100 and the shift is -50.
    if (scaleYFactor > scaleXFactor) {
        dx = (this.width() * scaleYFactor - targetWidth).toInt()
    } else {
        dy = (this.height() * scaleXFactor - targetHeight).toInt()
    }

    // 缩放保证动画内容铺满
    val scaleFactor = max(scaleXFactor, scaleYFactor)

    matrix.postScale(scaleFactor, scaleFactor)///缩放
    matrix.postTranslate(-dx / 2.0f, -dy / 2.0f)//偏移

    return matrix
}

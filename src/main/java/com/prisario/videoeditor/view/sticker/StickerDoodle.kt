/*
 * Copies a sticker's on-screen placement into a DoodleItem: the axis-aligned box around the
 * scaled, rotated sticker, a flip code and the rotation angle.
 */
package com.prisario.videoeditor.view.sticker

import android.graphics.PointF
import com.prisario.mediasdk.module.entity.DoodleItem
import config.AppConfig

fun Sticker.updateDoodleRect(doodleItem: DoodleItem, stickerView: StickerView) {
    val mappedCenterPoint: PointF = stickerView.getStickerCenter(this)
    val boxWidth = (this.width * this.currentScale).toInt()
    val boxHeight = (this.height * this.currentScale).toInt()
    var angle = this.currentAngle
    // A negative angle such as -30 becomes 330 before it is stored.
    if (angle < 0) {
        angle += 360f
    }
    // 折算到 0~90 度，用于计算旋转后的外接矩形
    var foldedAngle = angle % 180f
    if (foldedAngle > 90) {
        foldedAngle = 90 - (foldedAngle - 90)
    }
    val cosValue = Math.cos(Math.toRadians(foldedAngle.toDouble()))
    val sinValue = Math.sin(Math.toRadians(foldedAngle.toDouble()))
    // Bounding box of the rotated rectangle, e.g. 100x50 at 30 degrees gives width
    // 100*0.866+50*0.5 ≈ 111.6.
    val rWidth = boxWidth * cosValue + boxHeight * sinValue
    val rHeight = boxHeight * cosValue + boxWidth * sinValue
    val left = mappedCenterPoint.x - rWidth / 2
    val top = mappedCenterPoint.y - rHeight / 2
    var flipV = 0
    var flipH = 0
    // Flip code is 2 for vertical plus 1 for horizontal, so both flips give 3.
    flipV = if (isFlippedVertically) {
        2
    } else {
        0
    }
    if (isFlippedHorizontally) {
        flipH++
    }
    doodleItem.setFlipState(flipV + flipH)
    doodleItem.setRectBound(AppConfig.canvasWidth, AppConfig.canvasHeight, left.toFloat(),
            top.toFloat(), rWidth.toInt(), rHeight.toInt(), angle)
}

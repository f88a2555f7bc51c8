/*
 * Draws onto bitmaps. One method frames an image in nested colored rings and the other pins scaled
 * stickers into the corners of a background. Both paint through an Android Canvas. The framing
 * method returns a new ARGB_4444 bitmap and recycles its input. The sticker method draws straight
 * onto a mutable background, or onto a same-sized copy when the background is immutable.
 */
package com.prisario.mediasdk.common.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION

object BitmapUtils {

    /**
     * 为图片逐层添加彩色边框
     *
     * @param bitmap 要添加边框的图片（绘制后会被回收）
     * @param widthToColors 每层边框的宽度（像素）与颜色（0xAARRGGBB格式），由外向内
     * @return 添加边框后的Bitmap
     */
    fun addColoredBorder(
        bitmap: Bitmap,
        vararg widthToColors: Pair<Int, Int>
    ): Bitmap {
        // 计算总边框宽度
        val totalBorderSize = widthToColors.sumOf { it.first }

        // 计算新Bitmap尺寸
        val newWidth = bitmap.width + 2 * totalBorderSize
        // With layers (4, red) and (2, white) on a 100x50 image, the total is 6, so the result is
        // 112x62.
        val newHeight = bitmap.height + 2 * totalBorderSize

        AnalyticsTracker.getDefault()
        val newBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_4444)
        // 逐层绘制边框
        val canvas = Canvas(newBitmap)
        val paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
        }

        var currentOffset = 0
        // Each layer fills a whole rectangle inset by the widths of the layers before it, so inner
        // layers paint over the middle of outer ones and only a ring of each stays visible; in the
        // example red fills 0..112 and white is inset by 4.
        widthToColors.forEach { (width, color) ->
            // 设置当前颜色
            AnalyticsTracker.getDefault()
            paint.color = color
            AnalyticsTracker.getDefault()

            // 绘制外层边框
            val left = currentOffset.toFloat()
            val top = currentOffset.toFloat()
            val right = newWidth - currentOffset.toFloat()
            val bottom = newHeight - currentOffset.toFloat()

            canvas.drawRect(left, top, right, bottom, paint)
            currentOffset += width
        }

        // 绘制内容区域
        paint.alpha = 255
        // The paint's alpha was forced back to 255 above, so a translucent last border color does
        // not fade the drawn image.
        canvas.drawBitmap(
            bitmap,
            totalBorderSize.toFloat(),
            totalBorderSize.toFloat(),
            paint
        )

        // The passed bitmap is recycled, so callers must not use it after this returns.
        bitmap.recycle()

        return newBitmap
    }

    fun overlayCornerBitmaps(
        background: Bitmap,
        vararg stickers: Triple<ORIENTATION, Bitmap, Float>
    ): Bitmap {
        // 创建与背景图尺寸相同的可修改Bitmap
        val result =
            if (background.isMutable) background else Bitmap.createBitmap(
                background.width,
                background.height,
                Bitmap.Config.ARGB_4444
            )

        val canvas = Canvas(result)
        // A mutable background is drawn on directly and is itself returned; only an immutable one
        // is copied onto the fresh bitmap first.
        if (!background.isMutable) {
            canvas.drawBitmap(background, 0f, 0f, null)
        }

        // Each sticker is scaled first, then shifted so its scaled edge meets the matching edge; a
        // 40px-tall sticker at ratio 0.5 on a 200px-tall background moves down 200 - 20 = 180 for
        // LEFT_BOTTOM.
        stickers.forEach { (position, sticker, ratio) ->
            // 按比例缩放贴图
            val matrix = Matrix()

            // 根据位置计算坐标
            when (position) {
                ORIENTATION.LEFT_TOP -> {
                    matrix.postScale(ratio, ratio)
                }

                ORIENTATION.LEFT_BOTTOM -> {
                    matrix.postScale(ratio, ratio)
                    matrix.postTranslate(
                        0f,
                        (result.height - sticker.height * ratio)
                    )
                }

                ORIENTATION.RIGHT_TOP -> {
                    matrix.postScale(ratio, ratio)
                    matrix.postTranslate(
                        (result.width - sticker.width * ratio),
                        0f
                    )
                }

                ORIENTATION.RIGHT_BOTTOM -> {
                    matrix.postScale(ratio, ratio)
                    matrix.postTranslate(
                        (result.width - sticker.width * ratio),
                        (result.height - sticker.height * ratio)
                    )
                }

                else -> {}
            }

            // Orientations without a branch arrive here with only the scale, so they land at the
            // top-left like LEFT_TOP.
            canvas.drawBitmap(sticker, matrix, null)
        }

        return result
    }
}

/*
 * Renders every frame of a PAGFile to Bitmaps in order. It reads frames by index until
 * frameAtIndex returns null. Each frame is copied into the chosen config, and the decoder's own
 * bitmap is recycled. The decoder is released in a finally block, even when reading fails.
 */
package com.prisario.mediasdk.module.playControl

import android.graphics.Bitmap
import org.libpag.PAGDecoder
import org.libpag.PAGFile
import config.AppConfig

/**
 * 从 PAG 文件中提取帧位图
 */
object PagFrameExtractor {

    /**
     * 提取 PAGFile 的所有帧并返回 Bitmap 列表。
     */
    fun extractFrames(pagFile: PAGFile): List<Bitmap> {
        return extractFramesWithConfig(pagFile, AppConfig.MAX_FRAME_RATE)
    }

    /**
     * 允许自定义最大帧率和位图配置的版本。
     *
     * @param pagFile  PAG 文件
     * @param maxFrameRate 最大帧率
     * @param config    Bitmap 配置，默认 ARGB_4444（内存占用更小）
     */
    fun extractFramesWithConfig(
        pagFile: PAGFile,
        maxFrameRate: Int,
        config: Bitmap.Config = Bitmap.Config.ARGB_4444
    ): List<Bitmap> {
        val list = mutableListOf<Bitmap>()

        // A scale of 1f renders at the file's own size, and maxFrameRate caps how many frames are
        // produced per second.
        val pagDecoder = PAGDecoder.Make(pagFile, maxFrameRate.toFloat(), 1f)
        try {
            var index = 0

            var bitmap =
                pagDecoder.frameAtIndex(index)?.let {
                    // The copy is made before recycle, which frees the source pixels; if copy
                    // returns null, the loop stops there.
                    val copy = it.copy(config, false)
                    it.recycle()
                    copy
                }

            while (bitmap != null) {
                index++
                list.add(bitmap)

                bitmap = pagDecoder.frameAtIndex(index)?.let {
                    val copy = it.copy(config, false)
                    it.recycle()
                    copy
                }
            }
        } finally {
            pagDecoder.release()
        }

        return list
    }
}

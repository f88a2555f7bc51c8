/*
 * Holds the decoded GIF frames with their delays and the GIF's width and height; getBitmaps drops
 * the delays.
 */
package com.prisario.mediasdk.module.playControl

import android.graphics.Bitmap
import action.ActionItem

/**
 * 表示解码后的GIF信息，包含帧列表和原始GIF尺寸。
 */
data class GlideGif(private val frames: List<ActionItem>, val width: Int, val height: Int) {
    fun getBitmaps(): List<Bitmap> = frames.map { it.bitmap }


    /**
     * 返回帧列表，每项包含时长和对应的 Bitmap
     */
    fun getFrames() = frames

}

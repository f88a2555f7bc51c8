/*
 * Describes a time span with start inclusive and end exclusive, plus id, track and layer indices
 * and an optional bitmap. Copies and offsets build new instances, and only offsetCopyWithBitmap
 * carries the bitmap across.
 */
package com.prisario.mediasdk.module.entity

import config.AppConfig
import android.graphics.Bitmap

/**
 * 时间范围类
 * id 唯一标识
 * track 轨道索引
 * layer 层索引
 * startTime 开始时间
 * endTime 结束时间
 * duration 持续时间
 * bitmap 背景图
 */
class TimeRange(
    val id: Int,
    val track: Int,
    val layer: Int,
    var startTime: Long,
    var endTime: Long,
    ) {
    var bitmap: Bitmap? = null

    constructor(startTime: Long, endTime: Long) : this(0, 0, 0, startTime, endTime)

   constructor( startTime: Long, endTime: Long,bitmap: Bitmap?) : this( startTime, endTime) {
        this.bitmap = bitmap
    }

    /**
     * EMPTY runs from 0 to Long.MAX_VALUE, so it contains every time from 0 up.
     */
    companion object {
        @JvmStatic
        val EMPTY = TimeRange(0,Long.MAX_VALUE)
    }

    /**
     * The bitmap is not carried over; offsetCopyWithBitmap does that.
     */
    fun copy(): TimeRange {
        return TimeRange(id, track, layer, startTime, endTime)
    }

    fun offsetBy(offset: Int): TimeRange {
        return TimeRange(
            id,
            track,
            layer,
            startTime + offset,
            endTime + offset
        )
    }

    fun offsetCopyWithBitmap(offset: Int): TimeRange {
        val newRange = this.offsetBy(offset)
        newRange.bitmap = this.bitmap
        return newRange
    }

    val duration: Long get() {
        return endTime - startTime
    }

    /**
     * A 1000..2000 range contains 1000 but not 2000.
     */
    fun containsTime(time: Int): Boolean {
        return time >= startTime && time < endTime
    }

    // 判断是否接近结束
    fun isEndingWithin(time: Int): Boolean {
        // With endTime E and threshold T, times from E - T up to E - 1 count as ending.
        return time < endTime && (time + AppConfig.ENDING_THRESHOLD) >= endTime
    }
}

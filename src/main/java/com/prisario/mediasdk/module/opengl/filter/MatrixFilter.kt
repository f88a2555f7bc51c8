/*
 * Maps a timeline time, or the player's current position, to a progress value and passes it to
 * doDraw, but only while a time range is set.
 */
package com.prisario.mediasdk.module.opengl.filter

import config.AppConfig
import com.prisario.mediasdk.module.entity.TimeRange

open class MatrixFilter(private val defaultRange: TimeRange?) : PagDrawer() {

    var looping = true

    private var currentRange: TimeRange? = defaultRange

    fun drawFrame(time: Int) {
        currentRange?.run {
            // E.g. startTime 1000, pagDuration 400, time 1500: looping gives (500 % 400) / 400 =
            // 0.25; without looping, 500 ≥ 400 gives endProgress.
            if (containsTime(time)) doDraw(if (looping) ((time - startTime) % pagDuration).toDouble() / pagDuration
            else (time - startTime).let { if (it >= pagDuration) endProgress else it.toDouble() / pagDuration })
        }
    }

    override fun drawFrame() {
        currentRange?.run {
            // Adds one frame's share of pagDuration to the player's progress.
            doDraw(if (looping) (pagPlayer!!.progress + AppConfig.frameTime.toDouble() / pagDuration) % 1.0
            else pagPlayer!!.progress + AppConfig.frameTime.toDouble() / pagDuration)
        }
    }

    fun setTimeRange(startTime: Long, endTime: Long) {
        currentRange.run {
            if (this == null) currentRange = TimeRange(startTime, endTime)
            else {
                this.startTime = startTime
                this.endTime = endTime
            }
        }
    }
}

/*
 * Flow collector that, on each Unit tick, sets the theme holder's seek bar to the player's
 * position as a whole percentage.
 */
package com.prisario.videoeditor.activity

import kotlinx.coroutines.flow.FlowCollector

/**
 * 视频播放进度收集
 */
internal class PlaybackProgressCollector(
    private val holder: ThemePreviewActivity.MediaViewHolder.ThemeHolder,
    private val activity: ThemePreviewActivity
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) = updateProgress(value)

    suspend fun updateProgress(value: Unit) {
        // E.g. position 3000 of duration 12000 gives 300000 / 12000 = 25; with no player the bar
        // is set to 0.
        holder.binding.seekBar.progress =
            activity.player?.let { ((100 * it.currentPosition) / it.duration).toInt() } ?: 0
    }
}

/*
 * Collects the activity's progressFlow with a PlaybackProgressCollector, so the holder's seek bar
 * updates on each emission until collection ends.
 */
package com.prisario.videoeditor.activity

/**
 * 协程：开始播放主题视频进度
 */
@Suppress("FunctionName")
internal suspend fun PlayVideoProgressCoroutine(
    activity: ThemePreviewActivity,
    holder: ThemePreviewActivity.MediaViewHolder.ThemeHolder
) {
    activity.progressFlow.collect(PlaybackProgressCollector(holder, activity))
}

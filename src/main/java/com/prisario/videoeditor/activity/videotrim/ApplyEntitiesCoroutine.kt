package com.prisario.videoeditor.activity.videotrim

import com.prisario.videoeditor.entity.MediaEntity

/**
 * Hands the whole list to the activity's suspending select-all in one call.
 */
internal suspend fun applyEntitiesCoroutine(activity: VideoTrimActivity, list: List<MediaEntity>) {
    VideoTrimActivity.selectAllSuspended(activity, list)
}

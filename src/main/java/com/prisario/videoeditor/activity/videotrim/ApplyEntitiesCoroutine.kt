package com.prisario.videoeditor.activity.videotrim

import com.prisario.videoeditor.entity.MediaEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Hands the list to the activity's pick on the main thread, item by item, and ends the loading.
 */
internal suspend fun applyEntitiesCoroutine(activity: VideoTrimActivity, list: List<MediaEntity>) {
    withContext(Dispatchers.Main) { list.forEach(activity::onMediaPicked); activity.hideLoading() }
}

/*
 * Switches to the IO dispatcher, but the inner call at once moves to the main thread to apply the
 * entities.
 */
package com.prisario.videoeditor.activity.videotrim

import com.prisario.videoeditor.entity.MediaEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun applyEntitiesLauncher(activity: VideoTrimActivity, list: List<MediaEntity>) {
    withContext(Dispatchers.IO) { applyEntitiesCoroutine(activity, list) }
}

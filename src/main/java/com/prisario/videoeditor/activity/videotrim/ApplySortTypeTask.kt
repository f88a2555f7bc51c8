/*
 * Switches the media sort order and reloads the media, then refreshes the video fragment and the
 * clips.
 */
package com.prisario.videoeditor.activity.videotrim

import com.prisario.videoeditor.entity.MediaSortType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun VideoTrimActivity.ApplySortTypeTask(type: Int) {
    keyword = ""
    sortType = MediaSortType.getSortType(type)
    // Suspends until the reload ends, so the refreshes below see the new order.
    withContext(Dispatchers.IO) { LoadMediaBySortTask() }
    val fragment = findVideoFragment()!!
    fragment.onRefresh()
    refreshClips()
}

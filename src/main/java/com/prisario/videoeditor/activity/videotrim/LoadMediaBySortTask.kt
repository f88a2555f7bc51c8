/*
 * Tells the view model to reload with the current sortType, which must not be null.
 */
package com.prisario.videoeditor.activity.videotrim

import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel

internal suspend fun VideoTrimActivity.LoadMediaBySortTask() {
    (getViewModel() as LoadMediaViewModel).changeSortTypeNow(sortType!!)
}

package com.prisario.videoeditor.activity

import com.prisario.videoeditor.entity.MediaSortType
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun SelectClipActivity.ApplySortOptionAction(sortIndex: Int) {
    // Set first because the sort type is read inside the IO block.
    val sortType = MediaSortType.getSortType(sortIndex)
    withContext(Dispatchers.IO) {
        (getViewModel() as LoadMediaViewModel).changeSortTypeNow(sortType)
    }
    // Runs only after changeSortType has finished, because withContext suspends until then.
    mediaFragment!!.onRefresh()
    hideLoading()
}

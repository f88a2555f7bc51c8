package com.prisario.videoeditor.activity

import com.prisario.videoeditor.entity.MediaSortType
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun SelectClipActivity.ApplySortOptionAction(sortIndex: Int) {
    // Set first because currentSortType() is read inside the IO block.
    updateSortType(MediaSortType.getSortType(sortIndex))
    withContext(Dispatchers.IO) {
        (getViewModel() as LoadMediaViewModel).changeSortType(currentSortType()!!)
    }
    // Runs only after changeSortType has finished, because withContext suspends until then.
    getMediaFragment()!!.onRefresh()
    hideLoading()
}

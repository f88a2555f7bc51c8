/*
 * For each new show-type value, stores the parsed MediaShowType on the activity and view model,
 * then runs the reload in the activity's lifecycle scope with a loading indicator shown.
 */
package com.prisario.videoeditor.activity.videotrim

import androidx.lifecycle.lifecycleScope

import com.prisario.videoeditor.entity.MediaShowType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ShowTypeCollector(private val activity: VideoTrimActivity) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        onShowTypeChanged(value)
    }

    private fun onShowTypeChanged(it: Int) {
        activity.showType = MediaShowType.valueOf(it)
        activity.getViewModel().showType = activity.showType!!
        activity.lifecycleScope.launch {
            activity.showLoading("")
            // Re-sorting with the current sort type finishes on the IO dispatcher before the
            // fragment changes position and refreshes, so the refresh works on sorted data.
            withContext(Dispatchers.IO) { activity.getViewModel().changeSortTypeNow(activity.sortType!!) }
            activity.findVideoFragment()!!.onPositionChanged(it)
            activity.findVideoFragment()!!.onRefresh()
            activity.hideLoading()
        }
    }
}

/*
 * Reloads the activity's media list on each new value of the third int preference: it stores the
 * position, reapplies the show type, clears the title, re-sorts off the main thread, then
 * refreshes the listener and adapter.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.entity.MediaShowType
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.utils.SharedPreferencesUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.withContext

internal class PreferenceFlowCollectBlock(private val activity: SelectClipActivity) {
    suspend operator fun invoke() {
        // drop(1) skips the first emission, so the work below runs only for later values.
        SharedPreferencesUtil.getThirdIntFlow()
            .drop(1)
            .collect(object : FlowCollector<Int> {
                override suspend fun emit(value: Int) {
                    activity.setPosition(value)
                    (activity.getMediaViewModel() as LoadMediaViewModel).setShowType(
                        MediaShowType.valueOf(
                            activity.getShowTypeName()
                        )
                    )
                    activity.setTitle("")
                    // withContext suspends until sorting finishes, so the refresh calls below run
                    // only afterwards.
                    withContext(Dispatchers.Default) {
                        (activity.getMediaViewModel() as LoadMediaViewModel).changeSortType(
                            activity.getSortType()!!
                        )
                    }
                    activity.getWorkActionListener()!!.onPositionChanged(value)
                    activity.getWorkActionListener()!!.onRefresh()
                    activity.notifyDataChanged()
                }
            })
    }
}

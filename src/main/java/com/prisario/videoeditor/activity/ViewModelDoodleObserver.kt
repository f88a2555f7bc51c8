/*
 * Reacts to each boolean from a flow by making an invisible preview visible. On true, it waits 200
 * ms, selects doodle 0 and reloads all repository doodles, passing true as the second flag.
 */
package com.prisario.videoeditor.activity

import android.view.View
import com.prisario.videoeditor.entity.MediaDataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class ViewModelDoodleObserver(private val activity: EditorActivity) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (activity.binding.mediaPreview.visibility == View.INVISIBLE) {
            activity.binding.mediaPreview.visibility = View.VISIBLE
        }
        if (value) {
            delay(200)
            activity.binding.mediaPreview.selectDoodle(0)
            activity.binding.mediaPreview.setDoodles(MediaDataRepository.allDoodle, true)
        }
        // The save runs for true and false alike, on the IO dispatcher.
        withContext(Dispatchers.IO) {
            MediaDataRepository.save2Local()
        }
    }
}

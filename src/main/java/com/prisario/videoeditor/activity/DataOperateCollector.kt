/*
 * Collects Boolean signals after data operations. Unless the activity skips refresh, it copies the
 * repository's current list into the activity and preview, shows the preview again, and refreshes
 * it when the value is true. It then saves to local storage.
 */
package com.prisario.videoeditor.activity

import android.view.View
import com.prisario.videoeditor.databinding.ActivityEditorLayoutBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class DataOperateCollector(private val activity: EditorActivity) : FlowCollector<Boolean> {
    
    override suspend fun emit(value: Boolean) {
        if (!activity.isSkipDataRefresh()) {
            // The repository list must be non-null on this branch, or the !! throws.
            val dataOperate = MediaDataRepository.dataOperate!!
            activity.mediaList = dataOperate
            (activity.binding as ActivityEditorLayoutBinding).mediaPreview.updateMediaList(activity.mediaList)
        }
        // Only INVISIBLE is switched back to VISIBLE; a GONE preview stays hidden.
        if ((activity.binding as ActivityEditorLayoutBinding).mediaPreview.visibility == View.INVISIBLE) {
            (activity.binding as ActivityEditorLayoutBinding).mediaPreview.visibility = View.VISIBLE
        }
        if (value) {
            activity.refreshPreview()
        }
        // The save runs on the IO dispatcher, and emit suspends until it completes.
        withContext(Dispatchers.IO) {
            MediaDataRepository.save2Local()
        }
    }
}

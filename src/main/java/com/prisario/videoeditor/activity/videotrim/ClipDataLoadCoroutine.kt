/*
 * Loads every item of a picked ClipData at the same time, one async task per index, and gathers
 * the non-null entities in clip order. If the list is not ready within a second, a loading
 * indicator stays up until it is. A non-empty result dismisses the folder popup and is applied
 * through a runnable posted on the recycler.
 */
package com.prisario.videoeditor.activity.videotrim

import android.content.ClipData
import androidx.lifecycle.lifecycleScope
import com.prisario.videoeditor.entity.MediaEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun CoroutineScope.clipDataLoadCoroutine(clip: ClipData, activity: VideoTrimActivity) {
    val deferreds = ArrayList<Deferred<MediaEntity?>>(clip.itemCount)
    var i = 0
    val itemCount = clip.itemCount
    while (i < itemCount) {
        // Copies the counter so that each async block captures a fixed index and not the changing
        // loop variable.
        val index = i
        deferreds.add(async { clipEntityLoader(activity, clip, index) })
        i++
    }
    val listDeferred = async { collectEntities(deferreds) }
    var list: List<MediaEntity>? = null
    run {
        // The loading indicator is shown only if the list is not ready within a second
        list = withTimeoutOrNull(1000) { awaitEntityList(listDeferred) }
        if (list == null) {
            activity.showLoading("")
            list = listDeferred.await()
        }
    }
    activity.hideLoading()
    val capturedList = list!!
    if (capturedList.isNotEmpty()) {
        activity.folderPopup?.dismiss()
        activity.binding.recycler.post { showEntities(activity, capturedList) }
    }
}

private fun showEntities(activity: VideoTrimActivity, list: List<MediaEntity>) {
    // applyEntitiesCoroutine hides this indicator after every item is applied.
    activity.showLoading("")
    activity.lifecycleScope.launch { applyEntitiesLauncher(activity, list) }
}

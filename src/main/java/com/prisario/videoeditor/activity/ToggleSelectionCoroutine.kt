/*
 * Marks the given media as selected. It copies the media when the repository already holds it and
 * adds it otherwise, both on the Default dispatcher. It then records the page's repository offset
 * in positionMap and shows the selected icon.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun toggleSelectionCoroutine(entity: MediaEntity, activity: PreviewPhotoActivity) {
    val index = MediaDataRepository.indexOfMediaEntity(entity)
    if (index > -1) {
        withContext(Dispatchers.Default) {
           CopyMediaCoroutine(index,activity)
        }
    } else {
        withContext(Dispatchers.Default) {
           AddMediaCoroutine(entity,activity)
        }
    }
    // For example, dataOperate size 10, endSize 2 and originSize 3 give 10 − 2 − 1 − 3 = 4. The
    // `!!` requires dataOperate to be non-null.
    activity.adapter.positionMap[activity.currentPosition] =
        MediaDataRepository.dataOperate!!.size - activity.endSize - 1 - activity.originSize
    // This runs in the caller's context after withContext returns, so view updates need the caller
    // on the main thread.
    activity.binding.mediaItemSerialNumberToggle.isSelected = true
    activity.binding.mediaItemSerialNumberToggle.setImageResource(media.moviestudio.video.maker.R.drawable.vector_drawable_menu_selected)

}

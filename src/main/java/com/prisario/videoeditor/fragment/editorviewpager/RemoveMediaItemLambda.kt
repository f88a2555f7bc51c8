/*
 * Under a loading indicator, drops the item at index from the adapter and calls replacePhoto on
 * the IO dispatcher. It then refreshes that preview slot and rebinds the adapter to the repository
 * data with the slot reinserted.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.videoeditor.adapter.bottomselect.MediaItemSelectAdapter
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.model.replacePhoto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun removeMediaItemLambda(
    fragment: EditPhotoFragment,
    index: Int,
    entity: MediaEntity
) {
    fragment.getEditorActivity().showLoading("")
    // Removing from a copy keeps the repository's own list intact until replacePhoto runs.
    val list = ArrayList(MediaDataRepository.dataOperate)
    list.removeAt(index)
    (fragment.adapter as MediaItemSelectAdapter).run {
        setDataList(list)
        notifyItemRangeRemoved(index, 1)
    }
    withContext(Dispatchers.IO) {
        replacePhoto(MediaDataRepository, index, entity)
    }
    AnalyticsTracker.track()
    fragment.getEditorActivity().getMediaPreview().updateItem(index)
    (fragment.adapter as MediaItemSelectAdapter).run {
        setDataList(MediaDataRepository.dataOperate)
        notifyItemInserted(index)
    }
    fragment.getEditorActivity().dismissLoading()
}

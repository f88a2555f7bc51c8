package com.prisario.videoeditor.activity

import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.model.EditorMenuConfig

private fun SelectClipActivity.ClearMediaRepositoryAction() {
    if (isInsertMode() && !isAddConfirmed()) {
        val list: List<MediaItem> = MediaDataRepository.dataOperate!!
        val end = list.size - getTailCount()
        // Remove only the items inserted between the insert index and the tail
        for (i in end - 1 downTo getInsertIndex()) {
            MediaDataRepository.remove(i)
        }
        return
    }
    // Reset entire media repository
    EditorMenuConfig.defaultAction
    // Outside an unconfirmed insert, the whole repository is wiped.
    MediaDataRepository.apply {
        clear()
        clearGooglePhoto()
        clearProjectSaveRatio()
    }
}

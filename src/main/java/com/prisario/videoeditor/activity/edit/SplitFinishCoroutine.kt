/*
 * Completes a clip split: both halves get their trimmed output paths and go to
 * MediaDataRepository, the second half is inserted after mediaPosition, and the adapter refresh
 * runs on the main thread.
 */
package com.prisario.videoeditor.activity.edit

import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.videoeditor.entity.MediaDataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun EditClipActivity.splitFinishCoroutine(
    newMedia1: VideoMediaItem, outputPath1: String, newMedia2: MediaItem, outputPath2: String
) {
    newMedia1.id = -1
    newMedia1.trimPath = outputPath1
    newMedia2.trimPath = outputPath2
    MediaDataRepository.updateOriginTrimVideo(newMedia1)
    MediaDataRepository.updateOriginTrimVideo(newMedia2)

    applyItemChanges(newMedia1)
    applyItemChanges(newMedia2)

    // With 3 items and mediaPosition 2, the new half is appended at index 3.
    if (mediaPosition + 1 == mOperateDatas.size) {
        mOperateDatas.add(newMedia2)
    } else {
        mOperateDatas.add(mediaPosition + 1, newMedia2)
    }
    binding.mediaPreview.updateData(mOperateDatas)

    // adapter数据的改变放在主线程执行
    withContext(Dispatchers.Main) {
        splitFinishRefreshCoroutine()
    }
}

/*
 * Replaces the clip at mediaPosition with the given media behind a loading indicator: the data
 * change runs on Dispatchers.Default, then the preview item and clip list refresh from
 * MediaDataRepository.dataOperate.
 */
package com.prisario.videoeditor.activity.edit

import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("RedundantSuspendModifier")
suspend fun EditClipActivity.replaceLauncherCoroutine(config: MediaEntity) {
    showLoading("")
    withContext(Dispatchers.Default) {
        replaceLauncherSaveCoroutine(config)
    }
    binding.mediaPreview.updateItem(mediaPosition)
    clipAdapter?.replaceItems(MediaDataRepository.dataOperate)
    dismissLoading()
}

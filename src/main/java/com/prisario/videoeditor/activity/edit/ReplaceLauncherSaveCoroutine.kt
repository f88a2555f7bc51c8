/*
 * Swaps the repository entry at mediaPosition for the given media through replacePhoto, then marks
 * that entry selected, which needs dataOperate to be non-null.
 */
package com.prisario.videoeditor.activity.edit

import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.model.replacePhoto

@Suppress("RedundantSuspendModifier")
suspend fun EditClipActivity.replaceLauncherSaveCoroutine(config: MediaEntity) {
    replacePhoto(MediaDataRepository, mediaPosition, config)
    MediaDataRepository.dataOperate!![mediaPosition].isSelected = true
}

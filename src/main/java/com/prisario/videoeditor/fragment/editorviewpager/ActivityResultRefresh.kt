/*
 * Handles the return from another screen. When an entity is given, it is added to the repository's
 * operation list on the IO dispatcher, and the code waits for that to finish. The new item is then
 * moved by adjacent swaps to sit just after the selected item. Finally the selection is clamped
 * and the adapter, the timeline's video and audio tracks and the preview are rebuilt from the
 * repository.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Activity 结果返回后的刷新任务类。
 *
 *  1. 将新的媒体条目加入列表
 *  2. 将其移动到选中条目之后
 *  3. 刷新适配器、时间轴和音乐状态
 *
 * 添加和移动在 [Dispatchers.IO] 上进行。
 */
internal class ActivityResultRefresh(
    private val entity: MediaEntity?,
    private val fragment: EditPhotoFragment
) {
    suspend fun refresh() {
        if (entity != null) {
            withContext(Dispatchers.IO) {
                // 挂起直到 addMediaItemWhole 的回调被调用
                suspendCoroutine<Unit> { cont ->
                    MediaDataRepository.addMediaItemWhole(entity, true) {
                        cont.resume(Unit)
                    }
                }
                // 将新条目逐个相邻交换到选中条目之后
                val repository = MediaDataRepository
                if (repository.dataOperate.size - 2 != fragment.selectAdapter.selectedPosition) {
                    // Example: after adding, size is 5 and selected is 1, so i starts at 4 and i2
                    // is 3. Swaps (4,3) then (3,2) leave the new item at index 2. When selected
                    // equals size-2, the new item already follows it and no swap runs.
                    var i = repository.dataOperate.size - 1
                    val i2 = fragment.selectAdapter.selectedPosition + 2
                    if (i2 <= i) {
                        while (true) {
                            repository.swapAdjoinOperate(i, i - 1)
                            if (i == i2) break
                            i--
                        }
                    }
                }
            }
        }

        // 刷新适配器、时间轴和音频
        val position = fragment.selectAdapter.selectedPosition
        val repository = MediaDataRepository
        if (position >= repository.dataOperate.size) {
            fragment.selectAdapter.setSelectedPosition(0)
        }
        fragment.selectAdapter.setData(repository.dataOperate)
        fragment.editorPanel.timeline.setVideoList(repository.dataOperate)
        // Music is reset before the audio list is read for the timeline.
        repository.resetMusic()
        fragment.editorPanel.timeline.setAudioList(repository.audioList, emptyList())
        fragment.editorPanel.refreshPreview()
    }
}

/*
 * Runs CutMusicPathUpdater on the IO dispatcher, so path resolution stays off the caller's thread,
 * returning once the item's path is set.
 */
package com.prisario.videoeditor.behavior

import com.prisario.videoeditor.entity.CutMusicItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TrimFinishJob(
    private val item: CutMusicItem,
    private val path: String
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            CutMusicPathUpdater(item, path).invoke()
        }
    }
}

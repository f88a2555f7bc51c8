/*
 * Sets the cut music item's path to what FileUtils.resolvePath returns for the given path string.
 */
package com.prisario.videoeditor.behavior

import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.videoeditor.entity.CutMusicItem

internal class CutMusicPathUpdater(
    private val item: CutMusicItem,
    private val path: String
) {
    suspend operator fun invoke() {
        item.path = FileUtils.resolvePath(path)
    }
}

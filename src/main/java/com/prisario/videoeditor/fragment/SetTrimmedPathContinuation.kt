/*
 * Resolves a trimmed music path through FileUtils and stores it on the item;
 * TrimFinishContinuation runs this on the IO dispatcher.
 */
package com.prisario.videoeditor.fragment

import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.videoeditor.entity.CutMusicItem
import kotlinx.coroutines.CoroutineScope

internal class SetTrimmedPathContinuation(
    private val item: CutMusicItem,
    private val path: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        item.path = FileUtils.resolvePath(path)
    }
}

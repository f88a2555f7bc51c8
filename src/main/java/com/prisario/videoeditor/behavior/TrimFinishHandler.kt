/*
 * Waits for the deferred work, then dismisses the activity's loading indicator and passes the item
 * to any cut callback; if await throws, neither step runs.
 */
package com.prisario.videoeditor.behavior

import com.prisario.videoeditor.entity.CutMusicItem
import kotlinx.coroutines.Deferred

internal class TrimFinishHandler(
    private val deferred: Deferred<*>,
    private val behavior: MusicPlayBehavior,
    private val item: CutMusicItem
) {
    suspend operator fun invoke() {
        deferred.await()
        behavior.activity.dismissLoading()
        behavior.cutCallback?.invoke(item)
    }
}

/*
 * Suspends until the deferred list completes, then returns it or rethrows its failure.
 */
package com.prisario.videoeditor.activity.videotrim

import com.prisario.videoeditor.entity.MediaEntity
import kotlinx.coroutines.Deferred

internal suspend fun awaitEntityList(deferred: Deferred<List<MediaEntity>>): List<MediaEntity> {
    return deferred.await()
}

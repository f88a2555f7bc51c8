/*
 * Both functions await the given Deferred and return its result; the second one allows a null
 * entity.
 */
package com.prisario.videoeditor.activity.videotrim

import com.prisario.videoeditor.entity.MediaEntity

import kotlinx.coroutines.Deferred

internal suspend fun awaitMediaEntity(deferred: Deferred<MediaEntity>): MediaEntity = deferred.await()

internal suspend fun awaitMediaEntityCoroutine(deferred: Deferred<MediaEntity?>): MediaEntity? {
    return deferred.await()
}

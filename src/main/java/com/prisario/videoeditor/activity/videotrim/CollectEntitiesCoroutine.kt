/*
 * Awaits each deferred in list order and keeps only non-null results, so the output follows the
 * input order.
 */
package com.prisario.videoeditor.activity.videotrim

import com.prisario.videoeditor.entity.MediaEntity
import kotlinx.coroutines.Deferred

internal suspend fun collectEntities(deferreds: List<Deferred<MediaEntity?>>): List<MediaEntity> {
    val arrayList = ArrayList<MediaEntity>()
    for (deferred in deferreds) {
        val item = deferred.await()
        if (item != null) arrayList.add(item)
    }
    return arrayList
}

/*
 * Suspends until the repository reports the created media item through its callback, then appends
 * that item to the bottom list and updates the shown count.
 */
package com.prisario.videoeditor.activity.videotrim

import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity

import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// ── Media ─────────────────────────────────────────────────────────────────────

internal suspend fun VideoTrimActivity.addMediaEntity(mediaEntity: MediaEntity, postRunnable: Runnable?) {
    val newMediaItem = suspendCoroutine<MediaItem> { continuation ->
        MediaDataRepository.addMediaItemWhole(
            mediaEntity,
            false,
            MediaItemCallback(continuation),
        )
    }
    // These adapter and count updates run on the main thread, and postRunnable runs last so it
    // sees the new item count.
    withContext(Dispatchers.Main) {
        bottomAdapter!!.addItem(newMediaItem)
        updateBottomCount(bottomAdapter!!.itemCount)
        postRunnable?.run()
    }
}

/*
 * Turns the repository's completion callback into a coroutine resume: each call resumes the
 * waiting continuation with the delivered item, asserted non-null.
 */
package com.prisario.videoeditor.activity.videotrim

import com.prisario.mediasdk.module.entity.MediaItem

import kotlin.coroutines.resume

internal class MediaItemCallback(private val continuation: kotlin.coroutines.Continuation<MediaItem>) : (MediaItem?) -> Unit {
    override fun invoke(p1: MediaItem?) {
        onItemAdded(p1)
    }

    private fun onItemAdded(resultItem: MediaItem?) {
        continuation.resume(resultItem!!)
    }
}

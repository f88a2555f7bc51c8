package com.prisario.videoeditor.activity

import android.content.ClipData
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.utils.MediaUriParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import toast.ToastUtils

/**
 * Resolve the returned clips in parallel, dropping those that cannot be resolved and
 * showing a "file not exist" toast for empty ones. A progress dialog is shown if resolution
 * takes longer than a second. In replace mode only the first entity is used; otherwise the
 * whole list is applied on a background dispatcher.
 */
internal suspend fun CoroutineScope.importClips(activity: SelectClipActivity, clipData: ClipData) {
    val deferredList: MutableList<Deferred<MediaEntity?>> = ArrayList(clipData.itemCount)
    for (i in 0 until clipData.itemCount) {
        // Each clip resolves in its own child coroutine, so slow items do not hold up the others.
        deferredList.add(async {
            val entity =
                MediaUriParser.parse(activity, clipData.getItemAt(i).uri)
            // A size of the string "0" drops the entity with a toast; a null entity is dropped
            // silently below.
            if (entity != null && entity.size == "0") {
                ToastUtils.showToast(
                    activity,
                    media.moviestudio.video.maker.R.string.file_not_exist
                )
                null
            } else {
                entity
            }
        }
        )
    }
    val allDeferred = async {
        val result = ArrayList<MediaEntity>()
        // Awaiting in list order keeps entities in clip order, whichever finishes first.
        for (deferred in deferredList) {
            deferred.await()?.let { result.add(it) }
        }
        result
    }
    // After one second the dialog appears and waiting continues; resolution is not cancelled.
    val entities = withTimeoutOrNull(1000L) { allDeferred.await() }
        ?: run {
            activity.showLoading("")
            allDeferred.await()
        }
    activity.hideLoading()
    if (entities.isNotEmpty()) {
        // Replace mode uses only the first resolved entity.
        if (activity.intent.getStringExtra("mode") == "mode_replace") {
            SelectClipActivity.addEntity(activity, entities[0], intArrayOf())
        } else {
            // This dialog is not hidden here; it stays up while the list is applied.
            activity.showLoading("")
            withContext(Dispatchers.IO) {
                activity.processEntities(entities)
            }
        }
    }
}

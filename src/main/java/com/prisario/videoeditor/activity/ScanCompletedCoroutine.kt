package com.prisario.videoeditor.activity

import android.net.Uri
import com.prisario.videoeditor.model.MediaSdkHolder
import com.prisario.videoeditor.utils.MediaUriParser
import com.prisario.videoeditor.utils.ScreenUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Resolve a freshly scanned uri to a media entity in the background, showing a progress
 * dialog if that takes longer than a second. The entity is then either added to the current
 * list or counted in its folder, and passed on with the screen centre as its position.
 */
internal suspend fun CoroutineScope.scanCompleted(activity: SelectClipActivity, uri: Uri) {
    val mediaEntityDeferred = async(Dispatchers.IO) {
        MediaUriParser.parse(activity, uri)
    }
    // The resolve runs in the outer scope, so hitting the timeout only stops this wait; the await
    // below resumes the same job.
    val mediaEntity = withTimeoutOrNull(1000L) { mediaEntityDeferred.await() }
        ?: run {
            activity.showProgress("")
            mediaEntityDeferred.await()
        }
    // Runs on both paths, including when no dialog was shown.
    activity.hideProgress()
    if (activity.currentBucketId() != mediaEntity.bucketId && activity.getViewModel().getScope() != 10) {
        MediaSdkHolder.getInstance().incrementBucketCount(mediaEntity.bucketId, false)
    } else {
        activity.getViewModel().onMediaAdded(mediaEntity!!)
        activity.getWorkFragment()?.onRefresh()
    }
    activity.getViewModel().setMediaMode(activity.getViewModel().getMediaMode())
    SelectClipActivity.getMediaFolderPopup(activity)?.onPhotoAdded(mediaEntity.bucketId)
    val point =
        intArrayOf(ScreenUtils.getScreenWidth(activity) / 2, ScreenUtils.getScreenHeight(activity) / 2)
    SelectClipActivity.addEntityAt(activity, mediaEntity, point)
    SelectClipActivity.clearPending(activity)
}

/*
 * Handles a newly captured video. Its entity loads on the IO dispatcher, and a loading indicator
 * shows only if loading takes more than a second. The media model is then updated, the folder
 * popup is told about the bucket, and the entity opens on the UI thread. Finally the activity's
 * output uri is cleared.
 */
package com.prisario.videoeditor.activity.videotrim

import android.net.Uri
import android.util.Log
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.model.MediaSdkHolder
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.utils.ScreenUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun CoroutineScope.scanCompletedCoroutine(uri: Uri?, activity: VideoTrimActivity) {
    Log.d("TAKE_VIDEO", "vido===" + uri)
    val deferredEntity = async(Dispatchers.IO) { mediaEntityLoadCoroutine(activity, uri) }
    var mediaEntity: MediaEntity? = null
    run {
        // The loading indicator is shown only if the entity is not ready within a second
        mediaEntity = withTimeoutOrNull(1000) { awaitMediaEntityCoroutine(deferredEntity) }
        if (mediaEntity == null) {
            activity.showLoading("")
            mediaEntity = deferredEntity.await()
        }
    }
    activity.hideLoading()

    if (mediaEntity != null) {
        Log.d("TAKE_VIDEO", "vido===" + uri + ", info====" + mediaEntity)
    }

    val capturedEntity = mediaEntity!!
     // If either condition holds, the entity joins the model and the video fragment refreshes.
     // Otherwise only the SDK's count for that bucket goes up.
     if (activity.selectedSetId == capturedEntity.bucketId || (activity.viewModel as LoadMediaViewModel).scope == 10
     ) {
        val viewModel = activity.viewModel as LoadMediaViewModel
        viewModel.onMediaAdded(capturedEntity)
        val fragment = VideoTrimActivity.getVideoFragment(activity)!!
        fragment.onRefresh()
     } else {
        MediaSdkHolder.getInstance().incrementBucketCount(capturedEntity.bucketId, false)
     }
     val viewModel = activity.viewModel as LoadMediaViewModel
     viewModel.setMediaMode(viewModel.mediaMode)

    VideoTrimActivity.getFolderPopup(activity)?.onPhotoAdded(capturedEntity.bucketId)

    activity.runOnUiThread { openEntityPreview(activity, capturedEntity) }
    VideoTrimActivity.setOutputUri(activity, null)
}

// Opens the entity from the centre of the screen
private fun openEntityPreview(activity: VideoTrimActivity, entity: MediaEntity) {
    // Passes the screen centre as the origin point: on a 1080x1920 screen this is 540,960.
    VideoTrimActivity.openMedia(activity, entity, intArrayOf(ScreenUtils.getScreenWidth(activity) / 2, ScreenUtils.getScreenHeight(activity) / 2))
}

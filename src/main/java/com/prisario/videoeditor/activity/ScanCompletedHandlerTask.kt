/*
 * Handles a newly scanned file. It parses the uri on the IO dispatcher and applies the default
 * image duration. It then either selects the file's bucket or adds the file to the list, and
 * finally selects all items and shows the entity at the screen centre.
 */
package com.prisario.videoeditor.activity

import android.net.Uri
import com.prisario.videoeditor.model.MediaSdkHolder
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.utils.ScreenUtils
import config.ImageDurationConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ScanCompletedHandlerTask(
    private val activity: SelectClipActivity,
    private val uri: Uri,
) {

    suspend fun run() {
        val entity = withContext(Dispatchers.IO) {
            ScannedMediaQueryTask(activity, uri).run()
        }!!
        entity.setDuration(ImageDurationConfig.defaultDuration)

        val viewModel = activity.mediaViewModel as LoadMediaViewModel
        // A file from another bucket only marks that bucket as selected, unless the scope is 10.
        // Otherwise the file is added directly and the fragment is refreshed.
        if (activity.currentBucketId != entity.bucketId && viewModel.getScope() != 10) {
            MediaSdkHolder.getInstance().setBucketSelected(entity.bucketId, true)
        } else {
            viewModel.onMediaAdded(entity)
            activity.workFragment?.onRefresh()
        }
        viewModel.setMediaMode(viewModel.getMediaMode())

        val popup = activity.popup
        popup?.updateBucket(entity.bucketId)

        val location = intArrayOf(
            ScreenUtils.getScreenWidth(activity) / 2,
            ScreenUtils.getScreenHeight(activity) / 2,
        )
        val workFragment = activity.workFragment
        workFragment?.onSelectAll()
        activity.showEntity(entity, location)
        activity.pendingEntity = null
    }
}

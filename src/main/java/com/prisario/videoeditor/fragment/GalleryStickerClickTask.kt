/*
 * Handles a tap on a gallery sticker. The file check runs on the IO dispatcher. A missing file
 * gets a toast and its record deleted. An existing file is saved in the background and then
 * announced on the app bus.
 */
package com.prisario.videoeditor.fragment

import androidx.lifecycle.lifecycleScope
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.StickerSelectEvent
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.utils.SqliteDataFetchHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import toast.ToastUtils
import media.moviestudio.video.maker.R

internal object GalleryStickerClickTask {
    suspend operator fun invoke(dialogFragment: MyStickerDialogFragment,data: StickerGalleryData) {
        val valid = withContext(Dispatchers.IO) {
            GalleryStickerExistTask(data)
        }
        if (!valid) {
            // The sticker file is gone, so drop its stale record
            ToastUtils.show(dialogFragment.context, dialogFragment.getString(R.string.file_not_exist))
            SqliteDataFetchHelper.deleteStickerGalleryData(data)
            return
        } else {
            // The save is not awaited, so the select event can be posted before the save finishes.
            // The job is tied to the fragment's lifecycleScope.
            dialogFragment.lifecycleScope.launch(Dispatchers.IO) {
                GalleryStickerSaveTask(data)
            }
            AppBus.getInstance().post(StickerSelectEvent(data))
        }
    }
}

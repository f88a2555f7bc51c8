/*
 * Stores a crop result on the selected photo item and has the repository preprocess that crop. It
 * then resets the selection on the main thread.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import android.graphics.Rect
import com.prisario.mediasdk.module.entity.PhotoMediaItem
import com.prisario.videoeditor.adapter.bottomselect.MediaItemSelectAdapter
import com.prisario.videoeditor.entity.MediaDataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun cropPhotoLambda(fragment: EditPhotoFragment, it: Pair<String, Rect>): Unit =
    (fragment.adapter as MediaItemSelectAdapter).let { adap ->
        fragment.items[adap.selectedPosition].apply { cropPath = it.first }.let { item ->
            (item as PhotoMediaItem).cropRect = it.second
            MediaDataRepository.cropPreTreament(adap.selectedPosition)
            withContext(Dispatchers.Main) {
                ResetSelectionTask(fragment).reset()
            }
        }
    }

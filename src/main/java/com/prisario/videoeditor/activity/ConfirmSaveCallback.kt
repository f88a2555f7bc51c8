/*
 * Dialog callback that, on confirm, takes the view model's current entities and, if there are any,
 * shows loading and processes them on the IO dispatcher; cancel does nothing.
 */
package com.prisario.videoeditor.activity

import androidx.lifecycle.lifecycleScope
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.utils.SimpleDialogs.DialogCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private class ConfirmSaveCallback(private val activity: SelectClipActivity) : DialogCallback {

    override fun onConfirm() {
        val list: List<MediaEntity> = (activity.getViewModel() as LoadMediaViewModel).currentEntities
        // An empty list skips processing, so no loading indicator appears.
        if (list.isNotEmpty()) {
            activity.showLoading("")
            activity.lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    activity.processEntities(list)
                }
            }
        }
    }

    override fun cancel() {}
}

package com.prisario.videoeditor.model.viewmodel

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.videoeditor.model.MediaSdkHolder
import com.prisario.videoeditor.model.MediaSetLoader
import com.prisario.videoeditor.popupwindow.MediaFolderPopup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class LoadMediaViewModel : ViewModel() {


    private fun uriRefreshAction(uri: Uri) {
        uri.toString().let {
            // A uri containing both "images" and "video" refreshes both lists.
            if (it.contains("images")) {
                loadRecentImages()
            }
            if (it.contains("video")) {
                loadRecentVideos()
            }
        }
    }

    /**
     * 检查加载媒体信息是否完成
     */
    private suspend fun checkLoadDataAction(position: Int) {
        loadMediaData(position)
        notifyDataLoaded()
    }

    //解析视频资源，完全异步
    private suspend fun applyMediaSets() {
        val mediaSets = MediaSetLoader.loadMediaSet()
        MediaSdkHolder.getInstance().mergeAllSets(mediaSets.first, mediaSets.second, mediaSets.third)
    }

    private suspend fun CoroutineScope.mediaModeLoader(position: Int) {
        if (ListUtils.isEmpty(MediaSdkHolder.getInstance().getAllMediaSets())) {
            // Checked again under the lock so concurrent callers start at most one load job.
            synchronized(lock) {
                if (loadJob == null) {
                    loadJob = viewModelScope.launch(Dispatchers.Default) {
                        applyMediaSets()
                    }
                }
            }
        }
        // Waits at most 5000 ms; on timeout the job keeps running and the folder list is built
        // from whatever sets exist now.
        withTimeoutOrNull(5000) {
            loadJob?.join()
        }
        synchronized(lock) {
            val mediaSets = MediaSdkHolder.getInstance().getCurrentMediaSets(position)
            val folderList = MediaFolderPopup.HELPER.buildFolderList(mediaSets, position, isKeepGifs)
            // publish the folder list only while this coroutine is still active
            if (isActive) {
                this@LoadMediaViewModel.mediaSets = folderList
            }
        }
    }

    private suspend fun permissionReloadAction(position: Int) {
        loadMediaData(position)
        currentFolder.let {
            // A bucketId of -1 is handled like no folder selected; otherwise the folder is cleared
            // and its bucket reloaded.
            if (it == null || it.bucketId == -1) {
                notifyDataLoaded()
            } else {
                currentFolder = null
                loadFolder(it.bucketId, folderName, false)
            }
        }
    }


}

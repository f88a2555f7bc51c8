/*
 * Loads frame thumbnails for one item of a media list and republishes them for the trim screen;
 * bitmapsFlow replays the latest list to each new collector.
 */
package com.prisario.videoeditor.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prisario.mediasdk.common.utils.MediaViewUtil
import com.prisario.mediasdk.module.entity.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import app.previewbar.BitmapDrawer

class VideoTrimDetailsViewModel : ViewModel() {
    val bitmapsFlow = MutableSharedFlow<List<Bitmap>>(replay = 1)

    private var loadJob: Job? = null

    /**
     * Each call cancels the earlier collection before launching a new one, so only the latest
     * call emits into the flow.
     */
    fun loadBitmaps(mediaList: List<MediaItem>, index: Int) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Frame extraction runs on Dispatchers.Default, and null frames are dropped, so
            // collectors receive only real bitmaps.
            MediaViewUtil.getVideoTrimFrame(mediaList, index, false, BitmapDrawer.getDefaultSpacing()).flowOn(Dispatchers.Default).collect { bitmaps ->
                bitmapsFlow.emit(bitmaps.filterNotNull())
            }

        }
    }
}

package com.prisario.convert.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prisario.mediasdk.module.mediacodec.MediaCodecManager2
import com.prisario.videoconvert.entity.MediaItem
import com.prisario.videoconvert.model.entity.VideoConvertFormate
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.ProjectVideo
import com.prisario.videoeditor.utils.FileUtils
import com.prisario.videoeditor.utils.PathManager
import com.prisario.videoeditor.utils.SqliteDataFetchHelper
import convert.MediaItemConverter
import video.VideoMerger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.util.Date

class VideoMergeViewModel : ViewModel() {

    private var format: VideoConvertFormate? = null

    // When set, the next merge error only clears it instead of being reported
    var pendingRetry = false

    private var merger: VideoMerger? = null

    val mediaItems: MutableList<MediaItem> = MediaDataRepository.dataOperate.mapNotNullTo(ArrayList(), MediaItemConverter::convert)

    /**
     * Throws if mediaItems is empty, so the view model needs at least one item to merge.
     */
    val currentItem: MutableStateFlow<MediaItem> = MutableStateFlow(mediaItems[0])

    // One-shot events
    val finishEvents = MutableSharedFlow<Unit>()
    val progressEvents = MutableSharedFlow<Int>()
    val errorEvents = MutableSharedFlow<String>()
    val outputEvents = MutableSharedFlow<String>()  // outputPath when done

    fun setFormat(format: VideoConvertFormate?) {
        this.format = format
    }

    suspend fun merge() {
      val outputPath = PathManager.mergeVideoPath()

      // The total of all item durations is stored on the saved project video, for example 3000 +
      // 4500 gives 7500.
      var duration = 0L
      for (it in mediaItems) {
        duration += it.duration
      }

      VideoMerger().apply {
        // Keeps the merger so cancelMerge can stop this run.
        merger = this
        startMerge(
          MyApplication.instance,
          mediaItems,
          outputPath,
          format?.resolutionType?.width ?: 1920,
          format?.frameType?.frame ?: 30,
          object : MediaCodecManager2.MergeListener {
            override fun onStart(width: String?) {

            }

            override fun finish() {
              // The database insert, media scan and output event happen in this order, with the
              // path emitted only after the video is saved and indexed; off the main thread, which
              // the database refuses.
              viewModelScope.launch(Dispatchers.IO) {
                // Save the newly generated video
                ProjectVideo().apply {
                  this.duration = duration
                  createTime = Date()
                  updateTime = Date()
                  path = outputPath
                  // The name is the text between the movies directory prefix and the extension's
                  // ".", so this assumes outputPath starts with that directory.
                  name = outputPath!!.substring(
                    PathManager.videoMakerMoviesDir.length,
                    outputPath!!.lastIndexOf(".")
                  )
                }.let { projectVideo ->
                  SqliteDataFetchHelper.insertProjectVideo(projectVideo)
                }
                FileUtils.scanMedia(outputPath)
                outputEvents.emit(outputPath!!)
              }
            }

            override fun progress(value: Int) {
              viewModelScope.launch {
                progressEvents.emit(value)
              }
            }

            override fun onError() {
              // A pending retry swallows exactly one error and is then reset, so a second failure
              // is still reported.
              if (pendingRetry) {
                pendingRetry = false
              } else {
                viewModelScope.launch {
                  errorEvents.emit("error")
                }
              }
            }
          }
        )
      }
    }


  fun cancelMerge() {
    merger?.cancel()
    merger = null
  }

  override fun onCleared() {
    cancelMerge()
    super.onCleared()
  }
}

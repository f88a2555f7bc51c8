/*
 * Changes a video's playback speed by running a command task through MediaCodecManager2, then
 * saves the result as a project video and reports it through flows. Callers set mediaItem,
 * speedFlow and keepAudioFlow before calling compress, which builds the commands and starts the
 * task. The task's callback emits progress and errors, and on completion reads the output's
 * duration, inserts a ProjectVideo record and emits the output path. cancel detaches the callback
 * and stops the task.
 */
package com.prisario.convert

import android.media.MediaMetadataRetriever
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.ffmpeg.VideoEditManager
import com.prisario.mediasdk.module.mediacodec.BackroundTask
import com.prisario.mediasdk.module.mediacodec.FfmpegTaskType
import com.prisario.mediasdk.module.mediacodec.MediaCodecManager2
import com.prisario.videoeditor.entity.ProjectVideo
import com.prisario.videoeditor.utils.FileUtils as VideoFileUtils
import com.prisario.videoeditor.utils.PathManager
import com.prisario.videoeditor.utils.SqliteDataFetchHelper
import java.util.Date
import kotlin.math.roundToLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class VideoSpeedViewModel : ViewModel() {
    var mediaItem: MediaItem? = null
    private var running = false
    var isRunning: Boolean
        get() = running
        set(value) {
            running = value
        }

    /**
     * Speed as a percentage: 100 is the original speed and 200 maps to a factor of 2.0.
     */
    val speedFlow = MutableStateFlow(100)
    val keepAudioFlow = MutableStateFlow(false)
    val progressFlow = MutableSharedFlow<Int>()
    val errorFlow = MutableSharedFlow<String>()
    val outputFlow = MutableSharedFlow<String>()

    suspend fun compress() {
        val outPath = PathManager.compressPath()
        // mediaItem must be set before compress is called, or the !! throws.
        val inputPath = mediaItem!!.path
        // The display name is the part of the output path after the movies directory and before
        // the extension's dot. It assumes outPath starts with that directory.
        val displayName = outPath!!.substring(
            PathManager.videoMakerMoviesDir.length,
            outPath.lastIndexOf(".")
        )
        com.prisario.mediasdk.common.utils.FileUtils.createDirs(PathManager.videoMakerMoviesDir)
        // The speed percent is divided by 100 into a factor, and the audio flag passed is the
        // inverse of keepAudioFlow.
        val commands = VideoEditManager.videoSpeed(
            inputPath,
            outPath,
            mediaItem!!.width,
            speedFlow.value.toFloat() / 100F,
            !keepAudioFlow.value,
            false,
            null
        )
        val task = BackroundTask(commands, FfmpegTaskType.COMMON_TASK)
        MediaCodecManager2.getInstance()
            .execute(
                task,
                ((mediaItem!!.duration * 100).toFloat() / speedFlow.value).toInt(),
                object : MediaCodecManager2.Callback {
                    override fun onTaskDone(taskId: String?) {
                        // Dispatchers.Default keeps the metadata read and database insert off the
                        // main thread.
                        viewModelScope.launch(Dispatchers.Default) {
                            // Only a completion for this task's id is handled; other ids are
                            // ignored.
                            if (task.id.equals(taskId)) {
                                val retriever = MediaMetadataRetriever()
                                // Fall back to the source duration scaled by the speed when the output cannot be read
                                val duration = try {
                                    retriever.setDataSource(outPath)
                                    retriever.extractMetadata(
                                        MediaMetadataRetriever.METADATA_KEY_DURATION
                                    )?.toLong()
                                        ?: mediaItem!!.duration.div(speedFlow.value.toFloat() / 100).roundToLong();
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    mediaItem!!.duration.div(speedFlow.value.toFloat() / 100).roundToLong();
                                } finally {
                                    // The retriever is released on both the success and exception
                                    // paths.
                                    retriever.release()
                                }
                                val newProjectVideo = ProjectVideo()
                                newProjectVideo.duration = duration
                                newProjectVideo.createTime = Date()
                                newProjectVideo.updateTime = Date()
                                newProjectVideo.path = outPath
                                newProjectVideo.name = displayName
                                SqliteDataFetchHelper.insertProjectVideo(newProjectVideo)
                                VideoFileUtils.scanMedia(outPath)
                                // The path is emitted only after the record is inserted and the
                                // media scan is requested.
                                outputFlow.emit(outPath)
                            }
                        }
                    }

                    override fun finish() {
                    }

                    override fun progress(progress: Int) {
                        viewModelScope.launch {
                            progressFlow.emit(progress)
                        }
                    }

                    override fun onTaskError() {
                        // While isRunning is true, an error only resets the flag and nothing is
                        // emitted; otherwise errorFlow receives "error".
                        if (isRunning) {
                            isRunning = false
                            return
                        }
                        viewModelScope.launch {
                            errorFlow.emit("error")
                        }
                    }
                })
    }

    fun cancel() {
        // The callback is cleared before cancelling, so callbacks from the cancelled task are not
        // delivered to this object.
        MediaCodecManager2.setCallback(null)
        MediaCodecManager2.getInstance().cancel()
    }
}

/*
 * Records microphone audio with MediaRecorder into recordPath, then converts it to an MP3 at a
 * project-specific path through an ffmpeg task. Callers must set recordPath before
 * startRecordAudio. startRecordAudio prepares and starts the recorder on a background executor and
 * runs its callback once recording begins. stopRecordAudio stops, releases and nulls the recorder,
 * so each helper records only once. It then runs the conversion and calls its callback when that
 * task finishes, or immediately if no recording file exists.
 */
package com.prisario.videoeditor.utils

import executor.ExecutorHolder
import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import androidx.annotation.RequiresApi
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.mediasdk.module.ffmpeg.VideoEditManager
import com.prisario.mediasdk.module.mediacodec.BackroundTask
import com.prisario.mediasdk.module.mediacodec.FfmpegTaskType
import com.prisario.mediasdk.module.mediacodec.MediaCodecManager2
import com.prisario.videoeditor.entity.MediaDataRepository
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SimpleRecordHelper {
    var recorder: MediaRecorder? = null
        private set
    var recordPath: String? = null
    var mp3Path: String? = null

    @RequiresApi(Build.VERSION_CODES.S)
    constructor(context: Context) {
        recorder = MediaRecorder(context)
    }

    constructor() {
        recorder = MediaRecorder()
    }

    fun releaseRecorder() {
    }

    fun startRecordAudio(callback: Runnable) {
        ExecutorHolder.getExecutor().execute { startRecordingTask(this, callback) }
    }

    private fun startRecordingTask(help: SimpleRecordHelper, recordCallBack: Runnable) {
        // Does nothing once stopRecordAudio has released and nulled the recorder.
        if (recorder != null) {
            recorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
            // MediaRecorder requires this order: source, then format, then encoder and output
            // file, before prepare and start.
            recorder?.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
            recorder?.setAudioEncoder(3) // AAC

            recorder?.setOnInfoListener { mr, what, extra ->
                onRecordInfo(
                    help,
                    mr,
                    what,
                    extra
                )
            }
            // Throws if recordPath was never set. The parent folder and an empty file are created
            // first so that setOutputFile gets an existing target.
            val recordFile = File(recordPath!!)

            val folder = recordFile.parentFile
            if (!folder.exists()) {
                folder.mkdirs()
            }
            if (!recordFile.exists()) {
                recordFile.createNewFile()
            }
            recorder?.setOutputFile(recordPath)

            try {
                recorder?.prepare()
                recorder?.start() // Recording is now started
                // Runs on the executor thread, not the main thread, and only when prepare and
                // start both succeed.
                recordCallBack.run()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private fun onRecordInfo(helper: SimpleRecordHelper, mr: MediaRecorder, what: Int, extra: Int) {
        AnalyticsTracker.getDefault()
    }

    fun stopRecordAudio(callback: Runnable) {
        GlobalScope.launch {
            withContext(Dispatchers.IO){
                if (recorder != null) {
                    try {
                        // stop throws if no valid audio was captured. The finally block still
                        // resets, releases and nulls the recorder in either case.
                        recorder?.stop()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        recorder?.reset()
                        recorder?.release()
                        recorder = null
                    }
                }
            }
            // Without a recording file there is nothing to convert, so the callback runs right
            // away and mp3Path stays unchanged.
            if (!FileUtils.isFileExists(recordPath)) {
                callback.run()
                return@launch
            }
            // 生成 MP3 输出路径
            mp3Path = PathManager.recordingPath(MediaDataRepository.projectID)

            //  AAC 转换为 MP3 格式
            val task = BackroundTask(
                VideoEditManager.change2mp3Command(
                    recordPath,
                    mp3Path
                ), FfmpegTaskType.COMMON_TASK
            )
            MediaCodecManager2.runTask(task, 1, object : MediaCodecManager2.TaskCallback {
                override fun finish() {
                    callback.run()
                }
            })
        }
    }
}

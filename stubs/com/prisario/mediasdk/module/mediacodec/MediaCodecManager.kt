package com.prisario.mediasdk.module.mediacodec

import android.app.Application
import android.os.Handler
import android.os.Looper

/**
 * Stand-in for the media engine's FFmpeg task manager (the export's audio and compose steps, clip
 * split and audio extraction). Tasks run one at a time on a worker through the FFmpeg stand-in and
 * write their outputs from their inputs; callbacks come on the main thread. The export
 * notification it drove (progress, the activities it returns to) is only kept here.
 */
class MediaCodecManager private constructor() {
    private val queue = TaskQueue("ffmpeg-tasks")
    private val mainHandler = Handler(Looper.getMainLooper())
    private var app: Application? = null
    private var errorCallback: (() -> Unit)? = null
    private var canceled = false
    private var exportProgress = 0
    private var outputPath: String? = null
    private var activities: List<Class<*>> = emptyList()

    interface Listener {
        fun finish()
        fun onError()
    }

    interface TaskCallback {
        fun finish()
        fun fail()
    }

    val ffmpegStatus: FfmpegStatus
        get() = queue.status

    /** Tasks queued and not started yet. */
    val pendingTasks: MutableList<BackroundTask>
        get() = queue.pending

    fun init(app: Application) {
        this.app = app
    }

    fun isReady(): Boolean = app != null

    fun isInitializing(): Boolean = false

    fun setErrorCallback(callback: (() -> Unit)?) {
        errorCallback = callback
    }

    fun addTask(task: BackroundTask) {
        canceled = false
        queue.submit(task, null) { ok -> if (!ok) errorCallback?.let { mainHandler.post(it) } }
    }

    /** Queues the commands in order; the listener hears once, after the last or at the first failure. */
    fun addCommands(commands: List<Array<out String?>>?, listener: Listener?) {
        runAll(commands, { listener?.finish() }, { listener?.onError() })
    }

    fun runTask(task: BackroundTask, callback: TaskCallback?) {
        queue.submit(task, null) { ok -> mainHandler.post { if (ok) callback?.finish() else callback?.fail() } }
    }

    fun runTasks(commands: List<Array<out String?>>?, callback: TaskCallback?) {
        runAll(commands, { callback?.finish() }, { callback?.fail() })
    }

    private fun runAll(commands: List<Array<out String?>>?, done: () -> Unit, error: () -> Unit) {
        if (commands.isNullOrEmpty()) {
            mainHandler.post(error)
            return
        }
        var failed = false
        commands.forEachIndexed { i, cmd ->
            queue.submit(BackroundTask(cmd.map { it }.toTypedArray(), FfmpegTaskType.COMMON_TASK), null) { ok ->
                if (failed) return@submit
                if (!ok) {
                    failed = true
                    mainHandler.post(error)
                } else if (i == commands.size - 1) {
                    mainHandler.post(done)
                }
            }
        }
    }

    fun clearTasks() = queue.clear()

    fun reset() {
        canceled = false
        queue.reset()
    }

    fun cancel() = queue.cancel()

    fun stopAll() = queue.cancel()

    fun stopService() = queue.cancel()

    fun release() = queue.cancel()

    /** Tasks are never paused here, so there is nothing to resume. */
    fun resumeTask() {}

    fun setCanceled(canceled: Boolean) {
        this.canceled = canceled
        if (canceled) queue.cancel()
    }

    fun registerActivities(vararg classes: Class<*>) {
        activities = classes.toList()
    }

    fun setExportProgress(progress: Int) {
        exportProgress = progress
    }

    fun notifyOutput(path: String?) {
        outputPath = path
    }

    companion object {
        private val instance = MediaCodecManager()

        @JvmStatic
        fun getInstance(): MediaCodecManager = instance
    }
}

package com.prisario.mediasdk.module.mediacodec

import android.app.Application
import android.os.Handler
import android.os.Looper

/**
 * Stand-in for the media engine's FFmpeg task manager (the export's audio and compose steps, clip
 * split and audio extraction). Tasks run one at a time on a worker through the FFmpeg stand-in and
 * write their outputs from their inputs. runTask's and addCommands' callbacks and the error
 * callback of addTask come on that worker, as the engine's do (their receiver, MediaClipper, and
 * the screens it reports to do file and database work there and post their UI work themselves);
 * runTasks' callback comes on the main thread, as its receivers (the clip split, the reverse
 * screen) touch views. The export notification it drove (progress, the activities it returns to)
 * is only kept here.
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
        queue.submit(task, null) { ok -> if (!ok) errorCallback?.invoke() }
    }

    /** Queues the commands in order; the listener hears once, after the last or at the first failure. */
    fun addCommands(commands: List<Array<out String?>>?, listener: Listener?) {
        runAll(commands, { listener?.finish() }, { listener?.onError() }) { it() }
    }

    fun runTask(task: BackroundTask, callback: TaskCallback?) {
        queue.submit(task, null) { ok -> if (ok) callback?.finish() else callback?.fail() }
    }

    fun runTasks(commands: List<Array<out String?>>?, callback: TaskCallback?) {
        runAll(commands, { callback?.finish() }, { callback?.fail() }) { mainHandler.post(it) }
    }

    /** [deliver] runs a callback on the thread its receivers expect. */
    private fun runAll(commands: List<Array<out String?>>?, done: () -> Unit, error: () -> Unit, deliver: (() -> Unit) -> Unit) {
        if (commands.isNullOrEmpty()) {
            deliver(error)
            return
        }
        var failed = false
        commands.forEachIndexed { i, cmd ->
            queue.submit(BackroundTask(cmd.map { it }.toTypedArray(), FfmpegTaskType.COMMON_TASK), null) { ok ->
                if (failed) return@submit
                if (!ok) {
                    failed = true
                    deliver(error)
                } else if (i == commands.size - 1) {
                    deliver(done)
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

package com.prisario.mediasdk.module.mediacodec

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import java.lang.ref.WeakReference

/**
 * Stand-in for the media engine's FFmpeg service client used by the tool screens (compress, GIF,
 * MP3, speed, crop, trim, music cut, recording). The real one binds a service that runs FFmpeg;
 * here the "service" is local, so binding is immediate and the connecting callback is only kept.
 * Tasks run one at a time through the FFmpeg stand-in and write their outputs from their inputs;
 * progress and results come back on the main thread, to the callback of the task, under every
 * name the callers implement. A failed or cancelled task reports the error names, never finish.
 */
object MediaCodecManager2 {
    private val queue = TaskQueue("ffmpeg-service")
    private val mainHandler = Handler(Looper.getMainLooper())
    private var context: Context? = null
    private var activity: WeakReference<Activity>? = null
    private var connectingCallback: ConnectingCallback? = null
    @Volatile
    private var taskCallback: TaskCallback? = null

    interface ConnectingCallback {
        fun onConnecting()
        fun onDisconnected()
    }

    /** One task's events. Success: progress, then the task id, the output path, then finish. */
    interface TaskCallback {
        fun progress(progress: Int) {}
        fun message(str: String) {}
        fun onMessage(message: String) {}
        fun onSuccess(str: String) {}
        fun onComplete(taskId: String) {}
        fun onTaskDone(taskId: String?) {}
        fun onResult(s: String) {}
        fun onOutput(output: String) {}
        fun finish(p: String) {}
        fun finish() {}
        fun onError() {}
        fun onFailure() {}
        fun fail() {}
        fun onTaskError() {}
        fun onCancel() {}
    }

    interface Callback : TaskCallback

    interface MergeListener {
        fun onStart(width: String?)
        fun progress(value: Int)
        fun finish()
        fun onError()
    }

    fun getInstance(): MediaCodecManager2 = this

    fun get(): MediaCodecManager2 = this

    fun init(lifecycle: Lifecycle?, context: Context?) = bindLifecycle(lifecycle, context)

    fun initialize(lifecycle: Lifecycle?, context: Context?) = bindLifecycle(lifecycle, context)

    fun bindLifecycle(lifecycle: Lifecycle?, context: Context?) {
        prepare(context)
    }

    /** Binds to the context (an activity is also kept as the one the results go back to). */
    fun prepare(context: Context?) {
        this.context = context?.applicationContext
        if (context is Activity) attach(context)
    }

    fun attach(activity: Activity?) {
        this.activity = activity?.let { WeakReference(it) }
    }

    fun attachActivity(activity: Activity?) = attach(activity)

    fun bindActivity(activity: Activity?) = attach(activity)

    fun setActivity(activity: Activity?) = attach(activity)

    fun setListener(callback: ConnectingCallback?) {
        connectingCallback = callback
    }

    fun setLoadingCallback(callback: ConnectingCallback?) = setListener(callback)

    fun setConnectingCallback(callback: ConnectingCallback?) = setListener(callback)

    fun setTaskCallback(callback: ConnectingCallback?) = setListener(callback)

    /** As setListener; null also detaches the running task's callback, so it reports nothing more. */
    fun setCallback(callback: ConnectingCallback?) {
        setListener(callback)
        if (callback == null) taskCallback = null
    }

    fun setTaskListener(callback: TaskCallback?) {
        taskCallback = callback
    }

    fun startTask(task: BackroundTask, duration: Number, callback: TaskCallback?) {
        taskCallback = callback
        queue.submit(task, { p -> post(callback) { it.progress(p) } }) { ok ->
            report(callback, task.id, task.command?.lastOrNull(), ok)
        }
    }

    fun execute(task: BackroundTask, duration: Number, callback: TaskCallback?) = startTask(task, duration, callback)

    fun executeTask(task: BackroundTask, duration: Number, callback: TaskCallback?) = startTask(task, duration, callback)

    fun addTask(task: BackroundTask, duration: Number, callback: TaskCallback?) = startTask(task, duration, callback)

    fun runTask(task: BackroundTask, duration: Number, callback: TaskCallback?) = startTask(task, duration, callback)

    /** Runs the commands in order as one job: progress over all of them, one result at the end. */
    fun startTasks(commands: List<Array<out String?>>, duration: Number, callback: TaskCallback?) {
        taskCallback = callback
        val tasks = commands.map { BackroundTask(it.map { a -> a }.toTypedArray(), FfmpegTaskType.COMMON_TASK) }
        if (tasks.isEmpty()) {
            report(callback, "", null, false)
            return
        }
        var failed = false
        tasks.forEachIndexed { i, task ->
            queue.submit(task, { p -> post(callback) { it.progress((i * 100 + p) / tasks.size) } }) { ok ->
                if (failed) return@submit
                if (!ok) failed = true
                if (!ok || i == tasks.size - 1) report(callback, task.id, task.command?.lastOrNull(), ok)
            }
        }
    }

    fun executeCommands(commands: List<Array<out String?>>, duration: Number, callback: TaskCallback?) =
        startTasks(commands, duration, callback)

    /** Stops the running task and drops the queued ones; a running task's callback hears an error. */
    fun cancel() {
        val running = queue.status == FfmpegStatus.EXECUTE_START
        queue.cancel()
        if (running) post(taskCallback) {
            it.onCancel()
            fail(it)
        }
    }

    fun cancelTask() = cancel()

    fun release() {
        queue.cancel()
        taskCallback = null
        activity = null
    }

    private fun report(owner: TaskCallback?, id: String, output: String?, ok: Boolean) = post(owner) {
        if (!ok) {
            fail(it)
            return@post
        }
        it.onSuccess(id)
        it.onComplete(id)
        it.onTaskDone(id)
        it.onResult(output ?: "")
        it.onOutput(output ?: "")
        it.finish(output ?: "")
        it.finish()
    }

    private fun fail(callback: TaskCallback) {
        callback.onError()
        callback.onFailure()
        callback.fail()
        callback.onTaskError()
    }

    /** Runs block on the main thread for the task's callback, unless a later task's callback has taken its place. */
    private fun post(owner: TaskCallback?, block: (TaskCallback) -> Unit) {
        mainHandler.post { taskCallback?.takeIf { it === owner }?.let(block) }
    }
}

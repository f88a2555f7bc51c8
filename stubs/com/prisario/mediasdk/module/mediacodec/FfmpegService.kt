package com.prisario.mediasdk.module.mediacodec

import android.app.Activity

/**
 * Stand-in for the background service the exporter hands its FFmpeg tasks to when the task manager
 * is not ready: it runs the tasks given (and any single task asked for) one at a time through the
 * FFmpeg stand-in, and tells its status.
 */
class FfmpegService(private val activity: Activity?) {
    private val queue = TaskQueue("ffmpeg-service-bg")
    private var tasks: List<BackroundTask> = emptyList()
    @Volatile
    private var remaining = 0

    fun setTasks(tasks: List<BackroundTask>?) {
        this.tasks = ArrayList(tasks.orEmpty())
    }

    fun getTasks(): List<BackroundTask> = tasks

    fun start() {
        remaining = tasks.size
        tasks.forEach { queue.submit(it, null) { remaining-- } }
    }

    fun getStatus(): FfmpegStatus = queue.status

    fun isFinished(): Boolean = remaining == 0

    fun execute(task: BackroundTask, callback: MediaCodecManager.TaskCallback?) {
        queue.submit(task, null) { ok -> if (ok) callback?.finish() else callback?.fail() }
    }

    fun stop() = queue.cancel()

    fun release() {
        tasks = emptyList()
    }
}

package com.prisario.mediasdk.module.mediacodec

import com.prisario.mediasdk.module.ffmpeg.FfmpegRunner
import java.util.Collections
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * Part of the media engine stand-in (MediaCodecManager, MediaCodecManager2, FfmpegService): runs
 * queued FFmpeg tasks one at a time on a worker thread through the FFmpeg stand-in, and keeps the
 * queue's status. Clearing drops the tasks not yet started; cancelling also stops the running one.
 */
internal class TaskQueue(name: String) {
    private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, name).apply { isDaemon = true } }
    private val queued = AtomicInteger()
    private var generation = 0
    @Volatile
    private var failed = false
    val pending: MutableList<BackroundTask> = Collections.synchronizedList(ArrayList())

    @Volatile
    var status = FfmpegStatus.IDLE

    fun submit(task: BackroundTask, progress: ((Int) -> Unit)?, done: ((Boolean) -> Unit)?) {
        pending.add(task)
        queued.incrementAndGet()
        status = FfmpegStatus.EXECUTE_START
        val gen = generation
        executor.execute {
            var ok = false
            if (pending.remove(task) && gen == generation) {
                ok = run(task, progress) { gen != generation }
                if (!ok) failed = true
                if (gen == generation) done?.invoke(ok)
            }
            if (queued.decrementAndGet() == 0 && gen == generation) {
                status = if (failed) FfmpegStatus.EXCUTE_ERROR else FfmpegStatus.EXECUTE_SUCCESS
            }
        }
    }

    fun clear() {
        pending.clear()
    }

    fun cancel() {
        generation++
        pending.clear()
        status = FfmpegStatus.IDLE
    }

    /** Forgets the last run's result, when nothing is queued. */
    fun reset() {
        failed = false
        if (queued.get() == 0) status = FfmpegStatus.IDLE
    }

    companion object {
        /** An EXTRACT_AUDIO task holds [source, audio path, ...]; the others hold an FFmpeg command. */
        fun run(task: BackroundTask, progress: ((Int) -> Unit)?, cancelled: () -> Boolean): Boolean {
            val cmd = task.command ?: return false
            if (task.type == FfmpegTaskType.EXTRACT_AUDIO) {
                if (cmd.size < 2) return false
                return FfmpegRunner.run(arrayOf("-y", "-i", cmd[0], "-vn", cmd[1]), progress, cancelled)
            }
            return FfmpegRunner.run(cmd, progress, cancelled)
        }
    }
}

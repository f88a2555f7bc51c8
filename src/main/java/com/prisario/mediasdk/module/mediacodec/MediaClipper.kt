/*
 * Builds one MP4 from a list of image and video clips plus voice and background-music items.
 * Frames are drawn through a ClipController onto an encoder input surface, encoded as H.264 by an
 * asynchronous MediaCodec and written by a MediaMuxer, while the audio is built in parallel as
 * command tasks queued on MediaCodecManager. encodeVideo and the audio paths (runAudioTasks,
 * waitForAudio, waitAndMixAudio) each set their own done flag and call finalizeMurge, which joins
 * the silent video with the mixed audio once both flags are set. The drawing loop and
 * frameListener share timing through baseTime, framePts, currentDts and stallTime, and the
 * volatile state field lets cancelMurge or forceStop stop every loop. Callers set config, the
 * sources and the callback before calling startMurge or cutMultiVideo.
 */
package com.prisario.mediasdk.module.mediacodec

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.media.MediaMuxer
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.mediasdk.common.utils.LogUtils
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.mediasdk.common.utils.MediaMetaUtils
import com.prisario.mediasdk.common.utils.TimeUtils
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.entity.AudioSegment
import com.prisario.mediasdk.module.entity.DoodleItem
import com.prisario.mediasdk.module.entity.DurationInterval
import com.prisario.mediasdk.module.entity.FrameType
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.MediaType
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.entity.ResolutionType
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.ffmpeg.VideoEditManager
import com.prisario.mediasdk.module.opengl.transition.TransitionType
import com.prisario.mediasdk.module.playControl.MediaConfig
import config.AppConfig
import core.MediaPaths
import executor.ExecutorHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.IOException
import java.util.Arrays
import java.util.HashMap

class MediaClipper(@JvmField var config: MediaConfig) {
    @JvmField
    var mediaItems: List<MediaItem>? = null
    @JvmField
    var doodleItems: List<DoodleItem>? = null
    @JvmField
    var bitmaps: List<Bitmap>? = null
    /**
     * Voice items; prepareAudioMurge and buildAudioCommands fill in their murgePath,
     * murgeOffsetPath and volumePath, which buildInsertAudioCommands then places on the timeline.
     */
    private var audioItems: List<AudioMediaItem>? = null
    private var bgmItems: List<AudioMediaItem>? = null
    private val mimeType = MediaFormat.MIMETYPE_VIDEO_AVC // H.264 高级视频编码
    private var encoder: MediaCodec? = null
    private var muxer: MediaMuxer? = null
    private var extractor: MediaExtractor? = null
    /**
     * Muxer track of the encoded video. It is set in onOutputFormatChanged and reset to -1 by
     * releaseAll, so samples can be written only after the encoder has reported its format.
     */
    private var trackIndex = -1
    /**
     * Monitor that encodeVideo waits on after signalling end of input; the encoder callback
     * notifies it when the end-of-stream buffer arrives.
     */
    private val lock = Object()
    private var inputSurface: InputSurface? = null
    private var clipController: ClipController? = null
    private var callback: ProgressCallback? = null

    private var tempAudioPath: String? = null
    private var audioOutputPath: String? = null
    private var videoOutputPath: String? = null
    private var outputPath: String? = null
    /**
     * murgeHandler runs on murgeThread and receives every encoder callback; cancelMurge posts
     * releaseAll there, so the release runs after any callback already in progress.
     */
    private var murgeHandler: Handler? = null
    private var murgeThread: HandlerThread? = null
    /**
     * Start of the current clip on the output timeline, in microseconds; encodeVideo advances it
     * after each clip, and framePts = baseTime * 1000 + frameOffset.
     */
    private var baseTime = 0L
    private var segmentSeconds = 0L//当前帧在片段内的时间(微秒)
    private var framePts: Long = 0//当前帧的显示时间戳(纳秒)
    private var frameOffset = 0L//当前帧在片段内的偏移(纳秒，不包括之前片段的时长)
    /**
     * Output-timeline time in nanoseconds of the last time given to frameListener.onFrameTime;
     * encodeFrame compares framePts with it to decide whether to wait.
     */
    private var currentDts = 0L
    /**
     * Set when cutMultiVideoAudio finds no source audio; finalizeMurge then copies the silent
     * video instead of joining it with audio.
     */
    private var ffmpegDone = false
    /**
     * Controller position scaled by 1000, read only while softwareFallback is set, to hold drawing
     * back to that position.
     */
    private var lastAudioPts = 0L
    /**
     * Frame rate of each non-image item keyed by equalId, filled by computeConstantFps.
     */
    private var mediaSizeMap: MutableMap<String, Int>? = null
    private var progressAnimator: ValueAnimator? = null
    private var commandList: List<Array<String>>? = null
    /**
     * Milliseconds spent polling in runAudioTasks or waitAndMixAudio; each resets it before its
     * loop.
     */
    private var waitTime = 0L
    /**
     * Media time in milliseconds of the last progress report; reportProgress reports at most once
     * per 200 ms of media time, and cancelMurge and forceStop reset it to 0.
     */
    private var lastProgressTime = 0f
    /**
     * Name of the thread that delivered the first onFrameTime after onFrameRequested; only calls
     * on that thread get the stallTime adjustment.
     */
    private var threadName: String = ""
    private var delayNs = 0L//编码输出与当前帧的时间差
    private var frameDurationNs: Long = 0//一帧的纳秒时长

    /**
     * Sum in milliseconds of the leftover durations collected by encodeFrames; the last clip turns
     * it into additional frames. prepareEncoder resets it for each run.
     */
    private var extraFrames = 0
    /**
     * Frame index after which encodeFrames may end a clip early while the controller waits. It is
     * set when the next clip has a transition and otherwise keeps its previous value.
     */
    private var transitionFrames = 0//转场帧
    /**
     * Nanoseconds; grows by one frame duration for each frame drawn while the controller waits, is
     * overwritten with framePts when encodeFrames ends a clip early, and is subtracted from the
     * lead measured in onFrameTime.
     */
    private var stallTime = 0L//停留的时间
    private var activity: AppCompatActivity? = null
    /**
     * Armed by onFrameRequested so that the next onFrameTime records the calling thread's name.
     */
    private var pendingThreadCheck = false
    private var composing = false

    @JvmField
    var softwareFallback = false//是否已软解

    /**
     * Volatile because cancelMurge, forceStop and startMurge write it on the caller's thread while
     * the encoding coroutine, the encoder callback thread and the audio polling loops read it;
     * only STATE_STARTED and STATE_RELEASED are ever assigned.
     */
    @Volatile
    private var state = 0
    private val speedStep = 0.83f
    /**
     * progressEnd is reported once encoding has drained. Live progress stays within 1..animStart
     * and the closing animation runs from animStart to animEnd, so live progress stops at 83 and
     * the animation covers 83 to 93.
     */
    private val progressEnd = 85
    private val animStart = progressEnd - 2
    private val animEnd = progressEnd + 8
    private val audioDelta = 0.07f
    private var ffmpegService: FfmpegService? = null
    /**
     * Set by onFrameFinished and cleared before each clip; while it is set, encodeFrame does not
     * wait for currentDts to catch up.
     */
    private var interrupted = false
    /**
     * Timing channel given to ClipController. It records the reported frame time and, when that
     * time runs more than a frame ahead of the last drawn frame, sleeps the reporting thread so
     * the two stay close.
     */
    private val frameListener = object : FrameTimeListener {

        override fun onFrameTime(l: Long) {
            if (pendingThreadCheck) {
                threadName = Thread.currentThread().name
                pendingThreadCheck = false
            }
            // l is taken as microseconds within the clip: adding baseTime (microseconds) and
            // scaling by 1000 gives nanoseconds on the output timeline, the same scale as
            // framePts. Example: l = 500,000 and baseTime = 2,000,000 give 2,500,000,000 ns.
            currentDts = l * 1000 + baseTime * 1000
            // Positive when the reported time is ahead of the last frame drawn.
            delayNs = currentDts - framePts
            clipController?.let { controller ->
                if (controller.isWaiting() && threadName == Thread.currentThread().name) {
                    if (stallTime == 0L) {
                        return
                    }
                    delayNs -= stallTime
                }
            }

            // A lead of more than one frame sleeps the reporting thread for the lead in
            // milliseconds, except on the main thread. Example at 30 fps: a lead of 100,000,000 ns
            // sleeps 100 ms.
            if (delayNs > frameDurationNs) {
                if (Thread.currentThread().name.startsWith("main")) {
                    return
                }
                try {
                    Thread.sleep(delayNs / (1000 * 1000))
                } catch (e: InterruptedException) {
                    // An interrupt during the sleep is rethrown unchecked on the reporting thread.
                    throw RuntimeException(e)
                }
            }
        }

        override fun onSoftwareFallback() {
            switchToSoftwareDecode()
        }

        override fun onFrameAvailable(texture: SurfaceTexture?) {}
        override fun onFrameRequested() {
            pendingThreadCheck = true
        }

        override fun onFrameFinished() {
            // Ends the encoder-side waiting in encodeFrame for the rest of the clip and clears the
            // recorded thread.
            interrupted = true
            threadName = ""
        }
    }
    /**
     * Starts the progress animation and runs the delayed cutMultiVideoAudio on the main thread;
     * cancelMurge clears everything pending on it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The encoder is created only here and releaseAll releases it, so one instance serves a single
     * encoding run. If creation throws, encoder stays null and the later encoder!! calls throw.
     */
    init {
        try {
            encoder = MediaCodec.createEncoderByType("video/avc")
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * progress receives 1 when cutMultiVideo starts, 1..83 while frames are drawn, 85 after the
     * encoder drains, and 83..93 from the closing animation without 85. onStageDone is also what
     * notifyError calls when an audio task or the final join fails.
     */
    interface ProgressCallback {
        fun onEncodeError() {}
        fun onStageDone()
        fun onFinish()
        fun progress(progress: Int)
        fun onCancel()
    }

    /**
     * Callbacks passed to ClipController; frameListener is the implementation built here.
     */
    interface FrameTimeListener : SurfaceTexture.OnFrameAvailableListener {
        fun onFrameTime(l: Long)

        fun onSoftwareFallback()
        fun onFrameRequested()
        fun onFrameFinished()
    }

    /**
     * Join flags: finalizeMurge goes past its checks only when both are true.
     */
    private var audioMurged = false
    private var videoMurged = false

    /**
     * Sets up the audio side of a full merge: it queues a silence base track for the whole
     * project, queues cut or loop commands for voice and music items, then hands off to
     * runAudioTasks.
     */
    fun startAudioMurge() {
        ffmpegDone = false
        MediaCodecManager.getInstance().clearTasks()
        MediaCodecManager.getInstance().reset()
        // Silence track spanning the project; buildInsertAudioCommands lays the audio segments
        // over it, or uses it alone when there are none.
        tempAudioPath = MediaPaths.getSilencePath(config.projectId)
        MediaCodecManager.getInstance().setErrorCallback { notifyError() }
        val audioDuration = TimeUtils.msToSeconds(config.duration.toLong())
        // A project of zero length has no audio: onStageDone is reported and runAudioTasks never
        // starts, so audioMurged stays false.
        if (audioDuration == 0f) {
            callback?.onStageDone()
            Log.i(TAG, "audio duration is 0 :" + config.duration + ",audioDuration:" + audioDuration)
            return
        }
        // Queued first, so the silence base comes before the cut, loop and insert commands that
        // follow it in the queue.
        val task = BackroundTask(
            VideoEditManager.createSilenceAudio(tempAudioPath, audioDuration, null, false),
            FfmpegTaskType.SILENCE_AUDIO
        )
        MediaCodecManager.getInstance().addTask(task)
        // Voice items are looped or cut with an empty merge path; music items get projectId.
        prepareAudioMurge(audioItems, false, "")
        prepareAudioMurge(bgmItems, false, config.projectId)
        // runAudioTasks polls with sleeps, so it runs on a Default-dispatcher coroutine tied to
        // the activity lifecycle; with no activity it does not start.
        activity?.lifecycleScope?.launch(Dispatchers.Default) {
            runAudioTasks()
        }
    }

    /**
     * Entry point of a full merge. It records the activity and output path, resets the timeline
     * and runs any pre-processing commands before doMurgeImpl.
     */
    fun startMurge(activity: AppCompatActivity?, outputPath: String?) {
        this.activity = activity
        state = Companion.STATE_STARTED
        baseTime = 0L
        this.outputPath = outputPath

        // With no pre-processing commands the merge starts at once; otherwise the commands run
        // first and the merge starts in their finish callback.
        if (ListUtils.isEmpty(commandList)) {
            doMurgeImpl()
        } else {
            MediaCodecManager.getInstance().addCommands(commandList, object : MediaCodecManager.Listener {
                override fun finish() {
                    // Multi-trimmed videos were rewritten by the commands, so their duration is
                    // read again from item.path before frames are counted. A failed read leaves
                    // the old duration, and the retriever is released in every case.
                    for (item in mediaItems!!) {
                        if (item is VideoMediaItem && item.isMultiTrimFlag) {
                            val retriever = MediaMetadataRetriever()
                            try {
                                retriever.setDataSource(item.path)
                                val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!
                                item.duration = duration.toLong()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            } finally {
                                try {
                                    retriever.release()
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                    doMurgeImpl()
                }

                override fun onError() {
                    commandList!!.forEach { Arrays.toString(it) }
                    Log.i(TAG, "preTrementCommands处理失败:")
                    cancelAndNotify()
                }
            })

        }
    }

    /**
     * Replaces all five source lists. Call before startMurge, since encodeVideo, the audio
     * builders and finalizeMurge read these fields.
     */
    fun setSources(
        items: List<MediaItem>?,
        doodles: List<DoodleItem>?,
        audios: List<AudioMediaItem>?,
        bgms: List<AudioMediaItem>?,
        bitmaps: List<Bitmap>?,
    ) {
        mediaItems = items
        doodleItems = doodles
        audioItems = audios
        bgmItems = bgms
        this.bitmaps = bitmaps
    }

    fun setCallback(callback: ProgressCallback?) {
        this.callback = callback
    }

    /**
     * Stops a run in progress: it cancels queued tasks, marks the state released, deletes
     * intermediate files in the background and releases codec resources.
     */
    fun cancelMurge() {
        Log.i(TAG, "cancelMurge`............")
        MediaCodecManager.getInstance().stopAll()
        // Drops any pending animator start and the delayed cutMultiVideoAudio.
        mainHandler.removeCallbacksAndMessages(null)
        // encodeFrames and every polling loop check state, so setting it here makes them return at
        // their next check.
        state = Companion.STATE_RELEASED
        lastProgressTime = 0f
        MediaCodecManager.getInstance().cancel()
        MediaCodecManager.getInstance().clearTasks()
        // Intermediate audio paths, collected now and deleted on a background executor together
        // with the silence, audio and video outputs.
        val list = ArrayList<String?>()
        audioItems?.forEach { item ->
            list.add(item.murgePath)
            list.add(item.volumePath)
            list.add(item.murgeOffsetPath)
        }
        clipController?.release()
        mediaItems?.forEach { item ->
            if (item is VideoMediaItem) {
                list.add(item.volumePath)
            }
        }

        ExecutorHolder.getInstance().execute {
            deleteFiles(list)
            try {
                Thread.sleep(500)
            } catch (e: InterruptedException) {
                throw RuntimeException(e)
            }
        }
        // While the callback thread is alive, releaseAll is posted to it so it runs after any
        // callback in progress; otherwise it runs on a Default coroutine.
        if (murgeHandler != null && murgeThread?.isAlive == true) {
            murgeHandler!!.post { releaseAll() }
        } else {
            activity?.lifecycleScope?.launch(Dispatchers.Default) { releaseAll() }
        }

    }

    /**
     * Unlike cancelMurge, releases on the calling thread, leaves the temporary files in place, and
     * also stops the background service and releases MediaCodecManager.
     */
    fun forceStop() {
        MediaCodecManager.getInstance().stopAll()
        state = Companion.STATE_RELEASED
        lastProgressTime = 0f
        MediaCodecManager.getInstance().clearTasks()
        releaseAll()
        MediaCodecManager.getInstance().stopService()
        MediaCodecManager.getInstance().release()
    }

    /**
     * Deletes the given paths and then the three run-level outputs (silence, audio and video).
     */
    fun deleteFiles(list: MutableList<String?>) {
        list.forEach { path ->
            FileUtils.delete(path)
        }
        FileUtils.delete(tempAudioPath)
        FileUtils.delete(audioOutputPath)
        FileUtils.delete(videoOutputPath)
        LogUtils.e(TAG, "clearShowedMedia susscess")
    }

    /**
     * Deletes every intermediate audio file and, for multi-trimmed videos, the regenerated
     * finalPath, on an IO coroutine; mediaItems must be set.
     */
    fun clearTempFiles() {
        activity?.lifecycleScope?.launch(Dispatchers.IO) {
            MediaCodecManager.getInstance().clearTasks()
            getAudioItems()?.forEach {
                FileUtils.delete(it.murgePath)
                FileUtils.delete(it.volumePath)
                FileUtils.delete(it.murgeOffsetPath)
            }
            mediaItems!!.forEach { item ->
                if (item is VideoMediaItem) {
                    FileUtils.delete(item.volumePath)
                    FileUtils.delete(item.videoTrimAudioPath)
                    if (item.isMultiTrimFlag) {
                        FileUtils.delete(item.finalPath)
                    }
                }
            }
            FileUtils.delete(tempAudioPath)
            FileUtils.delete(audioOutputPath)
            FileUtils.delete(videoOutputPath)

        }
    }

    /**
     * Encodes the given items into one trimmed video and builds the matching audio, after first
     * running any given commands.
     */
    fun cutMultiVideo(
        activity: AppCompatActivity?,
        commands: List<Array<String>>,
        items: MutableList<MediaItem>?,
        outputPath: String?
    ) {
        this.activity = activity
        MediaCodecManager.getInstance().reset()
        mediaItems = items
        state = Companion.STATE_STARTED
        callback?.progress(1)
        // Output goes to the "trim" video path rather than the project path used by doMurgeImpl.
        videoOutputPath = MediaPaths.getVideoOutputPath("trim")
        if (commands.size > 0) {
            MediaCodecManager.getInstance().addCommands(commands, object : MediaCodecManager.Listener {
                override fun finish() {
                    baseTime = 0L
                    this@MediaClipper.outputPath = outputPath
                    for (item in mediaItems!!) {
                        if (item.isVideo && (item as VideoMediaItem).isMultiTrimFlag) {
                            val retriever = MediaMetadataRetriever()
                            try {
                                retriever.setDataSource(item.path)
                                val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                                if (duration != null) {
                                    item.duration = duration.toLong()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            } finally {
                                try {
                                    retriever.release()
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                    try {
                        // The muxer must exist before encodeVideo starts, because
                        // onOutputFormatChanged adds the track to it. If it cannot be created,
                        // encoding is not started but the audio step still runs.
                        muxer = MediaMuxer(videoOutputPath!!, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
                        this@MediaClipper.activity?.lifecycleScope?.launch(Dispatchers.Default) {
                            encodeVideo()
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    // The audio step starts 300 ms later on the main thread, after the encoding
                    // coroutine has been launched.
                    mainHandler.postDelayed({ cutMultiVideoAudio() }, 300)
                }

                override fun onError() {
                    cancelAndNotify()
                }
            })
        } else {
            baseTime = 0L
            this.outputPath = outputPath
            try {
                muxer = MediaMuxer(videoOutputPath!!, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
                this.activity?.lifecycleScope?.launch(Dispatchers.Default) {
                    encodeVideo()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            cutMultiVideoAudio()
        }
    }

    /**
     * Builds the trimmed audio as a sequence matching the clips, then waits for it; if no clip has
     * audio, it finishes the audio side at once.
     */
    private fun cutMultiVideoAudio() {
        var flag = false
        for (i in mediaItems!!.indices) {
            // Audio is built only when at least one item has an audio track.
            if (FileUtils.hasAudio(mediaItems!![i].path)) {
                flag = true
                break
            }
        }
        if (flag) {
            var commands: MutableList<Array<String>> = ArrayList()
            var path = ""

            var paths: MutableList<String> = ArrayList()
            for (i in mediaItems!!.indices) {
                // One audio file per item index keeps the clip order. Items with audio get their
                // track extracted from finalPath, items without get silence of their duration, and
                // items with neither are left out.
                path = MediaPaths.getTrimAudioPath("trim", "" + i)
                if (FileUtils.hasAudio(mediaItems!![i].path)) {
                    val mediaItem: VideoMediaItem = mediaItems!![i] as VideoMediaItem
                    val command = VideoEditManager.extractAudioMp3(mediaItem.finalPath, path, null, false)
                    commands.add(command)
                    paths.add(path)
                } else {
                    if (mediaItems!![i].duration != 0L) {
                        val command: Array<String> = VideoEditManager.createSilenceAudio(
                            path,
                            TimeUtils.msToSeconds(mediaItems!![i].duration), null, false
                        )
                        commands.add(command)
                        paths.add(path)
                    }
                }
            }
            // The per-item files are joined in order into audioOutputPath; the join commands are
            // queued after every extraction so their inputs are produced first.
            audioOutputPath = MediaPaths.getAudioOutputPath("trim")
            val cutAudioCommands: MutableList<Array<String>> =
                VideoEditManager.composeMultiAudio(
                    audioOutputPath, false, "", null, false,
                    *paths.toTypedArray()
                )
            commands.addAll(cutAudioCommands)
            MediaCodecManager.getInstance().reset()
            for (i in commands.indices) {
                val ffmpegTask = BackroundTask(commands[i], FfmpegTaskType.COMMON_TASK)
                MediaCodecManager.getInstance().addTask(ffmpegTask)
            }
            activity?.lifecycleScope?.launch(Dispatchers.Default) { waitForAudio() }
        } else {
            // No item has audio: audio is marked done with ffmpegDone set, so finalizeMurge copies
            // the silent video to outputPath.
            ffmpegDone = true
            audioMurged = true
            finalizeMurge()
        }

    }


    /**
     * Spins without sleeping while MediaCodecManager reports EXECUTE_START, then marks audio done;
     * once cancelled it returns without calling finalizeMurge.
     */
    private fun waitForAudio() {
        while (MediaCodecManager.getInstance().ffmpegStatus == FfmpegStatus.EXECUTE_START && state != Companion.STATE_RELEASED) {
        }
        if (state == Companion.STATE_RELEASED) {
            return
        }
        Log.i(TAG, "音频合成结束")
        audioMurged = true
        finalizeMurge()
    }

    /**
     * Starts video encoding on a coroutine and the audio build on the caller's thread at the same
     * time; whichever finishes second completes the join in finalizeMurge.
     */
    private fun doMurgeImpl() {
        videoOutputPath = MediaPaths.getVideoOutputPath(config.projectId)
        try {
            muxer = MediaMuxer(videoOutputPath!!, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        activity?.lifecycleScope?.launch(Dispatchers.Default) {
            encodeVideo()
        }
        startAudioMurge()
    }

    /**
     * Draws and encodes every clip in order, signals end of input, waits for the encoder to drain,
     * releases the codec and muxer, then reports the video side done.
     */
    private suspend fun encodeVideo() {
        if (ListUtils.isEmpty(mediaItems)) {
            return
        }
        // The frame rate is settled before the encoder is configured, because configureEncoder2
        // uses AppConfig.FPS for the format and the frame duration.
        computeConstantFps()
        LogUtils.i(TAG, "videoCliper..")
        prepareEncoder()
        for (i in mediaItems!!.indices) {
            if (state == Companion.STATE_RELEASED) {
                break
            }
            interrupted = false
            encodeFrames(i, (i == mediaItems!!.size - 1))
            // segmentSeconds holds the offset of the last frame drawn, so the next clip starts
            // after it plus the fixed gap in microseconds. Example at 30 fps with 75 frames: the
            // last index, 74, gives 2,466,666 µs.
            baseTime += segmentSeconds //下一片段的起始时间要加上当前片段的时长
            baseTime += AppConfig.SEGMENT_GAP * 1000L
        }
        // 添加EOS Flag

        try {
            // Ends surface input; the encoder then emits its end-of-stream buffer on murgeThread.
            encoder!!.signalEndOfInputStream()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Waits up to 3000 ms for onOutputBufferAvailable to notify on end of stream; after the
        // timeout releaseAll runs anyway.
        synchronized(lock) {
            try {
                LogUtils.e(TAG, "signalEndOfInputStream----wait")
                lock.wait(3000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
        // releaseAll stops the muxer, which finishes the MP4 at videoOutputPath before the join
        // reads it.
        releaseAll()
        val delayTime = getDrainTimeout()
        delay(delayTime.toLong())
        callback?.progress(progressEnd)

        if (state == Companion.STATE_RELEASED) {
            return
        }
        Log.i(TAG, "视频合成结束")
        videoMurged = true
        finalizeMurge()
    }

    /**
     * Pause after release, scaled by project length. Example: a 90,000 ms project is under 3 *
     * 60000, so the pause is 1200 ms.
     */
    private fun getDrainTimeout(): Int =
        if (config.duration < 60000) {
            600
        } else if (config.duration < 3 * 60000) {
            1200
        } else {
            2400
        }

    /**
     * marry is a position on the output timeline in microseconds, turned into milliseconds and
     * mapped onto 0..animStart by project length. Example: at 5,000 ms of a 10,000 ms project,
     * 5000 * 83 / 10000 gives 41.
     */
    private fun reportProgress(marry: Long) {
        val currentTime = (marry / 1000).toFloat()
        //限制速率为200ms毫秒
        if (currentTime - lastProgressTime > 200) {
            lastProgressTime = currentTime
            if (callback != null) {
                val progress = ((lastProgressTime.toInt()) * animStart / config.duration)
                // Values below 1 or above animStart are dropped, which keeps live progress below
                // the closing animation.
                if (progress < 1 || progress > animStart) {
                    return
                }
                callback!!.progress(progress)
            }
        }
    }


    /**
     * Reached from frameListener.onSoftwareFallback; once the flag is set, encodeFrame paces
     * drawing by the controller position instead of currentDts.
     */
    private fun switchToSoftwareDecode() {
        LogUtils.e(TAG, "视频初始化失败，切换成软解.")
        softwareFallback = true
        clipController?.switchToSoftware()
    }

    private fun notifyError() {
        callback?.onStageDone()
    }

    /**
     * state changes only when a callback is set.
     */
    private fun cancelAndNotify() {
        callback?.let {
            it.onCancel()
            state = Companion.STATE_RELEASED
        }
    }

    /**
     * Order: configure (configureEncoder2), set the asynchronous callback, create the input
     * surface, make it current on this thread, then start. createInputSurface must come after
     * configure and before start.
     */
    private suspend fun prepareEncoder() {
        extraFrames = 0
        // With no callback set, a configure failure is not handled here and setup continues.
        if (!configureEncoder2()) {
            if (callback != null) {
                Log.i(TAG, "initMediaCodec失败")
                cancelMurge()
                cancelAndNotify()
                return
            }
        }

        configureEncoder()
        inputSurface = InputSurface(encoder!!.createInputSurface())
        inputSurface!!.makeCurrent()

        try {
            encoder?.start() // 开启编码器
        } catch (e: Exception) {
            e.printStackTrace()
            // A failed start is retried once after 1500 ms on the encoder callback thread.
            murgeHandler!!.postDelayed({ restartEncoder() }, 1500)
        }

        if (state == Companion.STATE_RELEASED) {
            return
        }
        LogUtils.i(TAG, "initMediaCodec")
        // The controller is created only after the encoder is running, with frameListener as its
        // timing channel.
        clipController = ClipController(this, frameListener)
    }

    /**
     * Resets the encoder and starts it again; failures are only printed.
     */
    private fun restartEncoder() {
        try {
            encoder?.reset()
            encoder?.start()
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }

    /**
     * Installs the asynchronous encoder callbacks, which move encoded samples into the muxer and
     * wake encodeVideo at end of stream, all on the "await-murge" thread.
     */
    private fun configureEncoder() {
        val encoderCallback =
            object : MediaCodec.Callback() {
                override fun onInputBufferAvailable(codec: MediaCodec, index: Int) {
                    LogUtils.d(TAG, "onInputBufferAvailable->index:" + index)
                }

                override fun onOutputBufferAvailable(
                    codec: MediaCodec,
                    outputBufId: Int,
                    info: MediaCodec.BufferInfo
                ) {
                    if (state == Companion.STATE_RELEASED) {
                        return
                    }
                    try {
                        val outputBuffer = codec.getOutputBuffer(outputBufId)
                        // End of stream wakes encodeVideo and returns.
                        if (info.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                            synchronized(lock) {
                                lock.notify()
                            }
                            LogUtils.e(TAG, "BUFFER_FLAG_END_OF_STREAM->get finish:")
                            return
                        } else if (info.flags != MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                            outputBuffer!!.position(info.offset)
                            outputBuffer.limit(info.offset + info.size)
                            muxer!!.writeSampleData(trackIndex, outputBuffer, info)
                        }
                        encoder!!.releaseOutputBuffer(outputBufId, false)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {
                    e.printStackTrace()
                    // Only custom sizes with RatioType.NONE, or a resolution index above 1, are
                    // reported through onEncodeError; any other error is only printed.
                    if (config.ratioType == RatioType.NONE && config.customWidth != 0 && config.customHeight != 0
                        || config.resolutionType.index > 1
                    ) {
                        callback!!.onEncodeError()
                    }
                }

                // The track is added and the muxer started here, before the first sample is
                // written in onOutputBufferAvailable.
                override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {
                    trackIndex = muxer!!.addTrack(format)
                    muxer!!.start()
                }
            }
        // The callback thread is created once and kept until releaseAll quits it.
        if (murgeThread == null) {
            murgeThread = HandlerThread("await-murge").apply { start() }
            murgeHandler = Handler(murgeThread!!.looper)
        }
        encoder!!.setCallback(encoderCallback, murgeHandler)
    }


    /**
     * 配置MediaCodec
     *
     * @param format 视频编码格式
     */
    private fun configureCodec(format: MediaFormat): Boolean {
        // Returns false instead of throwing, so configureEncoder2 can retry with a smaller size.
        return try {
            encoder!!.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    // 配置编码器，失败时逐级降低分辨率重试
    private fun configureEncoder2(): Boolean {
        // The size comes from computeSize, which fits the configured size to the encoder's limits.
        val trimWH = computeSize()
        val format = MediaFormat.createVideoFormat(mimeType, trimWH[0], trimWH[1])
        LogUtils.i(TAG, "create mediaformat:width:" + trimWH[0] + ",height:" + trimWH[1])
        format.setInteger(
            MediaFormat.KEY_BITRATE_MODE,
            MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR
        )
        format.setInteger(
            MediaFormat.KEY_BIT_RATE,
            config.resolutionType.getMatchRate(config.bitrateType, AppConfig.FPS)
        )
        format.setInteger(MediaFormat.KEY_FRAME_RATE, AppConfig.FPS)
        format.setInteger(
            MediaFormat.KEY_COLOR_FORMAT,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
        )
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1) // 1 second
        // Each failed configure steps resolution down one level (2k/4k, 1080p, 720p, 480p) and
        // resizes the format; reaching 720p sets 30F frames and 480p sets 24F. A failure at 480p
        // returns false, and cancelling ends the loop and falls through as success.
        while (!configureCodec(format) && state != Companion.STATE_RELEASED) {
            if (config.resolutionType == ResolutionType._480p_) {
                Log.i(TAG, "initCodec fail:$format")
                return false
            }
            config.resolutionType = nextLowerResolution(config.resolutionType)
            if (config.resolutionType == ResolutionType._720p_) {
                AppConfig.setFrameType(FrameType._30F)
            }
            if (config.resolutionType == ResolutionType._480p_) {
                AppConfig.setFrameType(FrameType._24F)
            }
            val resetWH = computeSize()
            LogUtils.i(TAG, "reset mediaformat:width:" + resetWH[0] + ",height:" + resetWH[1])
            format.setInteger(MediaFormat.KEY_WIDTH, resetWH[0])
            format.setInteger(MediaFormat.KEY_HEIGHT, resetWH[1])
        }
        // Example: with AppConfig.FPS at 30, one frame lasts 1,000,000,000 / 30 = 33,333,333 ns.
        frameDurationNs = 1000000000L / AppConfig.FPS
        return true
    }

    /**
     * Returns the configured width and height, reduced to what the first H.264 encoder in the
     * codec list supports while keeping config.ratio where it can.
     */
    fun computeSize(): IntArray {
        val trimSize = config.getSize(false)
        try {
            val encoderInfo = findEncoderForType(mimeType)!!
            val caps = encoderInfo.getCapabilitiesForType(mimeType)
            val videoCaps = caps.videoCapabilities
            if (!videoCaps.isSizeSupported(trimSize[0], trimSize[1])) {
                if (trimSize[0] > videoCaps.supportedWidths.upper) {
                    trimSize[0] = videoCaps.supportedWidths.upper
                    // Height follows the ratio from the clamped width and is raised to even.
                    // Example: ratio 16/9 and a maximum width of 1920 give 1080, and an odd 1079
                    // would become 1080.
                    trimSize[1] = (1f / config.ratio * trimSize[0]).toInt()
                    if (trimSize[1] % 2 == 1) {
                        trimSize[1] += 1
                    }
                    LogUtils.e(
                        TAG,
                        "width>maxwidth:" + trimSize[0] + "," + trimSize[1]
                    )
                }

                if (trimSize[1] > videoCaps.supportedHeights.upper) {
                    trimSize[1] = videoCaps.supportedHeights.upper
                    // Same for a height over the limit: width = ratio * height, raised to even.
                    trimSize[0] = (config.ratio * trimSize[1]).toInt()
                    if (trimSize[0] % 2 == 1) {
                        trimSize[0] += 1
                    }
                    LogUtils.e(
                        TAG,
                        "height>maxheight:" + trimSize[0] + "," + trimSize[1]
                    )
                }
                if (videoCaps.isSizeSupported(trimSize[0], trimSize[1])) {
                    return trimSize
                }
                // If the pair is still unsupported, one side is held and the other clamped.
                return getAdapterWHByOne(trimSize, videoCaps)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return trimSize
    }

    /**
     * First encoder in MediaCodecList order that lists mimeType; null when there is none.
     */
    private fun findEncoderForType(mimeType: String): MediaCodecInfo? {
        for (info in MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos) {
            if (!info.isEncoder) continue
            for (type in info.supportedTypes) {
                if (mimeType == type) {
                    return info
                }
            }
        }
        return null
    }

    /**
     * Holds the width when config.isFixedWidth is set, otherwise the height, and moves the other
     * side to the nearest end of the range the encoder supports for the held side.
     */
    private fun getAdapterWHByOne(
        trimWH: IntArray,
        videoCaps: MediaCodecInfo.VideoCapabilities
    ): IntArray {
        if (config.isFixedWidth) {
            val supportedHeights = videoCaps.getSupportedHeightsFor(trimWH[0])
            if (supportedHeights.contains(trimWH[1])) return trimWH
            if (supportedHeights.upper < trimWH[1]) {
                trimWH[1] = supportedHeights.upper
            } else if (supportedHeights.lower > trimWH[1]) {
                trimWH[1] = supportedHeights.lower
            }
            LogUtils.i(
                TAG, "getAdapterWHByOne by width:" + trimWH[0] + "," + trimWH[1]
            )
        } else {
            val supportedWidths = videoCaps.getSupportedWidthsFor(trimWH[1])
            if (supportedWidths.contains(trimWH[0])) return trimWH
            if (supportedWidths.upper < trimWH[0]) {
                trimWH[0] = supportedWidths.upper
            } else if (supportedWidths.lower > trimWH[0]) {
                trimWH[0] = supportedWidths.lower
            }
            LogUtils.i(
                TAG, "getAdapterWHByOne by height:" + trimWH[0] + "," + trimWH[1]
            )
        }
        return trimWH
    }


    /**
     * Draws frame index of the current clip at its timestamp, submits it to the encoder surface,
     * reports progress and then, if needed, sleeps so drawing does not run ahead of decoding or
     * encoding.
     */
    private fun encodeFrame(index: Int, isVideo: Boolean) {
        // Example at 33,333,333 ns per frame: index 3 gives frameOffset 99,999,999 ns and
        // segmentSeconds 99,999 µs.
        frameOffset = computeFrameTimeNs(index)
        segmentSeconds = frameOffset / 1000
        framePts = baseTime * 1000 + frameOffset
        clipController?.let { controller ->
            if (controller.isWaiting()) {
                stallTime += frameDurationNs
            }
        }
        // drawFrame gets the output-timeline position in milliseconds and the in-clip offset in
        // microseconds.
        clipController!!.drawFrame(((baseTime + segmentSeconds) / 1000).toInt(), segmentSeconds)
        // The presentation time must be set on the surface before swapBuffers submits the frame.
        inputSurface!!.setPresentationTime(framePts)
        reportProgress(baseTime + frameOffset / 1000)
        inputSurface!!.swapBuffers()

        // Under software decoding, drawing sleeps until the controller position reaches the
        // frame's in-clip time, converted to milliseconds.
        if (softwareFallback) {
            lastAudioPts = clipController!!.getCurrentPosition() * 1000L
            if (segmentSeconds > lastAudioPts) {
                try {
                    Thread.sleep((segmentSeconds - lastAudioPts) / 1000)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }
        if (isVideo) {
            // For video clips, drawing waits while framePts is more than a frame past currentDts,
            // unless the clip was interrupted or software decoding is on.
            if (framePts - currentDts > frameDurationNs && !interrupted && !softwareFallback) {
                val awaitEncoder = ((framePts - currentDts) / (1000 * 1000)).toInt()
                LogUtils.w(
                    TAG, "awaitEncoder:sleep:$awaitEncoder,framePts" + framePts + ",currentVideoDts:" + currentDts
                )
                try {
                    Thread.sleep(awaitEncoder.toLong())
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Join point of the video and audio sides, called by each when it finishes. It starts the
     * closing animation when the video is done and, once both are done, joins or copies the files
     * into outputPath and calls onFinish.
     */
    private fun finalizeMurge() {
        LogUtils.d(
            "videoMarryAudio",
            "ffmpeg:audioMurgeFlag" + audioMurged + ",videoMurgeFlag" + videoMurged
        )

        if (videoMurged) {
            // Each call made after the video is done builds and starts a new animation; its length
            // depends on whether audio is already done.
            progressAnimator = ValueAnimator.ofInt(animStart, animEnd)
            progressAnimator!!.duration = getProgressDuration(audioMurged).toLong()
            progressAnimator!!.addUpdateListener { onAnimatorUpdate(it) }
            mainHandler.post { startAnimator() }
        }
        // If the task queue is not ready and no service exists yet, the pending tasks move to
        // FfmpegService and this call ends; waitAndMixAudio calls back in when it is done.
        if (!MediaCodecManager.getInstance().isReady() && ffmpegService == null) {
            waitAndMixAudio()
            return
        }
        if (!audioMurged || !videoMurged) {
            return
        }
        composing = false
        // The join is attempted only when audio was built and the task status is not EXCUTE_ERROR.
        if (!ffmpegDone && MediaCodecManager.getInstance().ffmpegStatus != FfmpegStatus.EXCUTE_ERROR) {
            var notVideo = true
            for (item in mediaItems!!) {
                if (item.mediaType == MediaType.VIDEO) {
                    notVideo = false
                    break
                }
            }
            // With no voice items and no video clips, the video file is moved to outputPath as it
            // is.
            if (ListUtils.isEmpty(audioItems) && notVideo) {
                FileUtils.moveFile(videoOutputPath, outputPath)
                callback?.onFinish()
                LogUtils.d("videoMarryAudio", "ffmpeg:audioList empty")
                return
            }
            // A missing video file ends the run without any callback.
            if (!FileUtils.isFileValid(videoOutputPath)) {
                LogUtils.e("videoMarryAudio", "ffmpeg:videoOutputPath empty!!!!!")
                return
            }
            if (FileUtils.isFileValid(audioOutputPath)) {
                val composePath = MediaPaths.getVideoOutputPath(config.projectId)
                val command: Array<String> = VideoEditManager.composeVideoAudio(
                    videoOutputPath, audioOutputPath, composePath, null, false
                )
                val task = BackroundTask(command, config.duration, FfmpegTaskType.COMMON_TASK)
                val callback = ComposeCallback(this, composePath)
                // The join runs on the service if one was created, else on MediaCodecManager;
                // ComposeCallback leads to onComposed.
                ffmpegService?.execute(task, callback) ?: MediaCodecManager.getInstance().runTask(task, callback)
            } else {
                try {
                    FileUtils.copyFile(videoOutputPath, outputPath, false)
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    callback?.onFinish()
                }
                LogUtils.d("videoMarryAudio", "ffmpeg:audioOutputPath empty:$audioOutputPath")
            }

        } else {
            // With no audio, or after a task error, the silent video is copied to outputPath and
            // onFinish is still called.
            try {
                FileUtils.copyFile(videoOutputPath, outputPath, false)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                callback?.onFinish()
            }
            LogUtils.d("videoMarryAudio", "ffmpeg:return by  EXCUTE_ERROR  audiomurgeFail")
        }
    }

    /**
     * The join of video and audio into composePath ended. On failure the silent video is the
     * result and the audio failure is reported, as when the audio tasks fail.
     */
    fun onComposed(composePath: String?, success: Boolean) {
        if (success) {
            // Success moves the joined file; failure keeps the silent video at videoOutputPath and
            // copies it instead.
            FileUtils.moveFile(composePath, outputPath)
        } else {
            notifyError()
            FileUtils.copyFile(videoOutputPath, outputPath, false)
        }
        callback?.onFinish()
    }

    private fun startAnimator() {
        progressAnimator!!.start()
    }

    private fun onAnimatorUpdate(valueAnimator: ValueAnimator) {
        callback?.let {
            // progressEnd was already reported by encodeVideo, so the animation skips that value.
            if (valueAnimator.animatedValue as Int != progressEnd) {
                it.progress(valueAnimator.animatedValue as Int)
            }
        }
    }

    /**
     * Lowers AppConfig.FPS so the output does not exceed the highest frame rate among the video
     * items.
     */
    private fun computeConstantFps() {
        //修改所有文件为统一帧率
        LogUtils.d("MediaClipper", "ConstantMediaSize.FPS:" + AppConfig.FPS)
        var maxFps = 0
        for (i in mediaItems!!.indices) {
            if (state == Companion.STATE_RELEASED) {
                return
            }
            if (!mediaItems!![i].isImage) {
                if (mediaSizeMap == null) {
                    mediaSizeMap = HashMap<String, Int>()
                }
                var lastFps = MediaMetaUtils.getFrameRate((mediaItems!![i] as VideoMediaItem).finalPath)
                if (lastFps == 0) {
                    lastFps = MediaMetaUtils.getFrameRateByExtractor((mediaItems!![i] as VideoMediaItem).finalPath)
                }
                mediaSizeMap!![mediaItems!![i].equalId] = lastFps
                maxFps = Math.max(lastFps, maxFps)
            }
        }
        if (maxFps != 0) {
            // Example: starting at _60 with the fastest source at _30F's rate, the steps are _60,
            // _50, _30F and then stop; the loop never goes below _24F.
            while (AppConfig.FPS > maxFps
                && AppConfig.FPS != FrameType._24F.frame
            ) {
                val nextType = nextLowerFrameRate()
                AppConfig.setFrameType(nextType)
            }
        }
        LogUtils.d("MediaClipper", "ConstantMediaSize.FPS2:" + AppConfig.FPS)
    }

    /**
     * Anything not listed, including 480p, maps to 480p.
     */
    private fun nextLowerResolution(type: ResolutionType): ResolutionType {
        return when (type) {
            ResolutionType._2k_4k_ -> ResolutionType._1080p_
            ResolutionType._1080p_ -> ResolutionType._720p_
            ResolutionType._720p_ -> ResolutionType._480p_
            else -> ResolutionType._480p_
        }
    }

    /**
     * Steps _60 to _50, _50 to _30F and _30F to _25F; any other rate gives _24F.
     */
    private fun nextLowerFrameRate(): FrameType {
        return when {
            AppConfig.FPS == FrameType._60.frame -> FrameType._50
            AppConfig.FPS == FrameType._50.frame -> FrameType._30F
            AppConfig.FPS == FrameType._30F.frame -> FrameType._25F
            else -> FrameType._24F
        }
    }

    private fun computeFrameTimeNs(index: Int): Long {
        return frameDurationNs * index
    }

    /**
     * Closing animation length in milliseconds by project length, eleven times longer while audio
     * is still pending. Example: a 3-minute project with audio pending gets 4000 * 11 = 44000 ms.
     */
    private fun getProgressDuration(isAudioFinish: Boolean): Int {
        val rate = (if (isAudioFinish) 1 else 11)
        if (config.duration < 1 * 60 * 1000) {
            return 2000 * rate
        } else if (config.duration < 5 * 60 * 1000) {
            return 4000 * rate
        } else if (config.duration < 10 * 60 * 1000) {//5min-10min
            return 6000 * rate
        } else {
            return 10000 * rate
        }
    }

    /**
     * Builds the per-item audio commands and sets each item's volumePath to the file that
     * buildInsertAudioCommands will place. The list is ordered so that each step's input is
     * produced by an earlier command.
     */
    private fun buildAudioCommands(
        audioList: List<AudioMediaItem>?, bgmList: List<AudioMediaItem>?,
        mediaList: List<MediaItem>?
    ): List<Array<String>> {
        val commands: MutableList<Array<String>> = ArrayList()
        if (!ListUtils.isEmpty(audioList)) {
            for (item in audioList!!) {
                // Voice items with no murgePath are skipped and keep their old volumePath.
                if (ListUtils.isEmpty(item.murgePath)) {
                    continue
                }
                //有合成过的音频
                if (item.volume == 100f) {
                    // Full volume reuses murgePath; otherwise a command writes a scaled copy with
                    // factor volume / 100, so 50 gives 0.5.
                    item.volumePath = item.murgePath
                } else {
                    item.volumePath = MediaPaths.getVolumePath(config.projectId)
                    val command: Array<String> = VideoEditManager.changeAudioVolome(
                        item.murgePath, item.volume / 100, item.volumePath, null, false
                    )
                    commands.add(command)
                }
            }
        }

        if (!ListUtils.isEmpty(bgmList)) {
            // Music items are not checked for a murgePath.
            for (item in bgmList!!) {
                if (item.volume == 100f) {
                    item.volumePath = item.murgePath
                } else {
                    item.volumePath = MediaPaths.getVolumePath(config.projectId)
                    val command: Array<String> = VideoEditManager.changeAudioVolome(
                        item.murgePath, item.volume / 100, item.volumePath, null, false
                    )
                    commands.add(command)
                }
            }
        }

        if (!ListUtils.isEmpty(mediaList)) {
            // For each video the chain is: source audio (extracted, or taken from the trimmed
            // file), optional speed change, optional volume change.
            for (item in mediaList!!) {
                if (item is VideoMediaItem) {
                    var trimPath: String? = null
                    //有提取音频，裁剪后，倍速，调速
                    if (FileUtils.exists(item.extracAudioPath)) {
                        trimPath = item.extracAudioPath
                    }
                    // An untrimmed clip takes its audio from item.path; if the source has no
                    // audio, the clip is left out of the mix.
                    if (ListUtils.isEmpty(item.trimPath)) {
                        if (trimPath == null || FileUtils.exists(trimPath)) {
                            if (FileUtils.hasAudio(item.path)) {
                                trimPath = MediaPaths.getTrimAudioPath("trim", "")
                                commands.add(VideoEditManager.extractAudioMp3(item.path, trimPath, null, false))
                            } else {
                                LogUtils.e(
                                    TAG, "sourcePath no exist audio:$trimPath"
                                )
                                continue
                            }
                        }
                    } else {//裁剪
                        // A trimmed clip reuses videoTrimAudioPath if that file exists, else
                        // extracts from trimPath, and is left out if the trimmed file has no
                        // audio.
                        if (FileUtils.exists(item.videoTrimAudioPath)) {
                            trimPath = item.videoTrimAudioPath
                        } else {
                            if (FileUtils.hasAudio(item.trimPath)) {
                                trimPath = MediaPaths.getTrimAudioPath("trim", "")
                                commands.add(
                                    VideoEditManager.extractAudioMp3(
                                        item.trimPath, trimPath, null, false
                                    )
                                )
                            } else {
                                LogUtils.e(
                                    TAG,
                                    "getTrimPath no exist audio:" + item.trimPath
                                )
                                continue
                            }
                        }
                    }
                    // A speed other than 0 adds a speed step whose output feeds the volume step;
                    // speedPath is created once per item and reused.
                    if (item.speed != 0f) {
                        if (ListUtils.isEmpty(item.speedPath)) {
                            item.speedPath = MediaPaths.getSpeedPath(item.projectId)
                        }
                        commands.add(
                            VideoEditManager.adjustAudioSpeed(
                                trimPath, item.speed, item.speedPath, false, null
                            )
                        )
                        trimPath = item.speedPath
                    }
                    if (item.volume == 100f) {
                        item.volumePath = trimPath
                    } else {
                        item.volumePath = MediaPaths.getVolumePath(config.projectId)
                        commands.add(
                            VideoEditManager.changeAudioVolome(
                                trimPath, item.volume / 100, item.volumePath, null, false
                            )
                        )
                    }
                }
            }
        }
        return commands
    }

    /**
     * Encodes every frame of one clip after preparing the controller at the clip's start time; the
     * last clip also gets the frames owed from earlier remainders.
     */
    private fun encodeFrames(index: Int, isLast: Boolean) {
        val item = mediaItems!![index]
        //计算当前片段的开始时间
        var t = 0
        // t is the sum of the earlier clips' finalDuration, which is this clip's start in
        // milliseconds for prepareClip.
        for (j in 0 until index) {
            t += mediaItems!![j].finalDuration.toInt()
        }
        clipController!!.prepareClip(index, t)
        if (item.isVideo) {
            try {
                //给视频一点预加载的时间
                Thread.sleep(200)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
        // Example: at 30 fps a 2500 ms clip gives 75 frames.
        var frames = (AppConfig.FPS * item.finalDuration / 1000f).toInt()

        // Remainders of SEGMENT_GAP build up across clips only when the clip is not a whole number
        // of seconds.
        if (item.finalDuration % 1000 > 0 && item.finalDuration % AppConfig.SEGMENT_GAP > 0) {
            extraFrames += (item.finalDuration % AppConfig.SEGMENT_GAP).toInt()
        }

        if (isLast) {
            // Example: 400 ms of extraFrames at 30 fps adds 12 + 1 = 13 frames to the last clip.
            frames += (AppConfig.FPS * extraFrames / 1000f).toInt() + 1
        }

        if (item is VideoMediaItem) {
            // When the next clip has a transition, early exit is allowed only after the frames
            // covering finalDuration minus pagDuration.
            if (!isLast && mediaItems!![index + 1].transitionFilter != null && mediaItems!![index + 1].transitionFilter.transitionType != TransitionType.NONE) {
                transitionFrames =
                    (AppConfig.FPS * (item.finalDuration - item.pagDuration) / 1000f).toInt()
            }
        }

        for (j in 0 until frames) {
            if (state == Companion.STATE_RELEASED) {
                return
            }
            encodeFrame(j, item.isVideo)
            // Past transitionFrames, a waiting controller ends the clip early and stallTime takes
            // the current framePts.
            if (j > transitionFrames) {
                clipController?.let { controller ->
                    if (controller.isWaiting()) {
                        stallTime = framePts
                        return
                    }
                }
            }
        }
    }

    /**
     * Moves the queued tasks into a new FfmpegService and blocks the calling thread until it
     * finishes or times out, then completes the audio side.
     */
    private fun waitAndMixAudio() {
        ffmpegService = FfmpegService(activity)
        LogUtils.i(TAG, "PreventService:" + MediaCodecManager.getInstance().pendingTasks.size)
        ffmpegService!!.apply {
            setTasks(MediaCodecManager.getInstance().pendingTasks)
            start()
            // With no pending tasks audio is done at once; finalizeMurge no longer takes this
            // path, because ffmpegService is now set.
            if (this.getTasks().isEmpty()) {
                audioMurged = true
                finalizeMurge()
                return
            }
        }
        waitTime = 0L
        // Polls every 50 ms while the service runs, or while it is unfinished and less than 10,000
        // ms have passed; after 200 polls the second condition no longer holds.
        while (ffmpegService != null && (ffmpegService!!.getStatus() == FfmpegStatus.EXECUTE_START
                || !ffmpegService!!.isFinished() && waitTime < 10000L)
        ) {
            if (state == Companion.STATE_RELEASED) {
                return
            }
            waitTime += 50
            try {
                Thread.sleep(50)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
        if (state == Companion.STATE_RELEASED) {
            return
        }
        LogUtils.i(TAG, "murgeStatus():" + state + ",tryTimeOut:" + waitTime)
        Log.i(TAG, "音频合成结束2")
        audioMurged = true
        finalizeMurge()
    }

    /**
     * Waits for MediaCodecManager to finish initialising, queues the volume and insert commands,
     * then polls until the queue is done before completing the audio side.
     */
    private suspend fun runAudioTasks() {
        Log.i("FfmpegBackgroundService", "audioRunable....")
        while (MediaCodecManager.getInstance().isInitializing()) {
            if (state == Companion.STATE_RELEASED) {
                return
            }
            try {
                Thread.sleep(50)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
        if (state == Companion.STATE_RELEASED) {
            return
        }
        // FFmpeg处理
        try {
            LogUtils.i(TAG, "changeAllVolume...")
            // Volume and speed commands come first, because buildInsertAudioCommands reads the
            // volumePath values they set.
            val commands = buildAudioCommands(audioItems, bgmItems, mediaItems)
            (commands.indices).forEach {
                MediaCodecManager.getInstance().addTask(BackroundTask(commands[it], FfmpegTaskType.COMMON_TASK))
            }

            val insertAudioCommands = buildInsertAudioCommands(audioItems, bgmItems, mediaItems)
            insertAudioCommands.indices.forEach {
                MediaCodecManager.getInstance().addTask(BackroundTask(insertAudioCommands[it], FfmpegTaskType.COMMON_TASK))
            }
        } catch (e: Exception) {
            // A failure while building commands still marks audio done, so the join can go ahead
            // with whatever files exist.
            audioMurged = true
            e.printStackTrace()
        }

        waitTime = 0
        LogUtils.i(TAG, "getFfmpegStatus()" + MediaCodecManager.getInstance().ffmpegStatus)
        while (MediaCodecManager.getInstance().ffmpegStatus == FfmpegStatus.EXECUTE_START || !MediaCodecManager.getInstance().isReady()) {
            if (state == Companion.STATE_RELEASED) {
                return
            }
            try {
                Thread.sleep(50)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            // If waitAndMixAudio has taken over the tasks, this loop leaves without completing;
            // that path finishes the audio.
            if (ffmpegService != null) {
                return
            }
            waitTime += 50
            // After 10 s of a queue that is not ready, the manager is reset and the count starts
            // over.
            if (waitTime > 10 * 1000) {
                if (!MediaCodecManager.getInstance().isReady()) {
                    MediaCodecManager.getInstance().reset()
                    waitTime = 0
                }
            }
        }
        if (state == Companion.STATE_RELEASED) {
            return
        }
        LogUtils.i(TAG, "murgeStatus():" + state + ",tryTimeOut:" + waitTime)
        Log.i(TAG, "音频合成结束1")
        audioMurged = true
        finalizeMurge()
    }

    /**
     * Places each audio file at its time range over the silence track and returns the commands
     * that write the mix to audioOutputPath.
     */
    private fun buildInsertAudioCommands(
        audioList: List<AudioMediaItem>?, bgmList: List<AudioMediaItem>?,
        mediaList: List<MediaItem>?
    ): List<Array<String>> {
        LogUtils.i("MediaClipper", "insertComposeAudio...")
        audioOutputPath = MediaPaths.getAudioOutputPath(config.projectId)
        val paths: MutableList<AudioSegment> = ArrayList()
        if (!ListUtils.isEmpty(audioList)) {
            for (item in audioList!!) {
                // Voice items get a fade when config.isMusicFade is set and their interval is at
                // least 3000 ms.
                if (!ListUtils.isEmpty(item.volumePath) && item.durationInterval != null) {
                    paths.add(
                        AudioSegment(
                            config.isMusicFade && item.durationInterval.interval >= 3000,
                            item.durationInterval.startDuration,
                            item.durationInterval.endDuration,
                            item.volumePath
                        )
                    )
                }
            }
        }
        //获取视频时长
        if (!ListUtils.isEmpty(mediaList)) {
            var duration = 0
            for (item in mediaList!!) {

                LogUtils.d("MediaClipper", "mediaItem.duration:" + item.duration)

                // Clip positions are summed along the timeline: photos advance by duration and
                // videos by finalDuration. Example: a 3000 ms photo then a 5000 ms video puts the
                // video's audio at 3000..8000.
                if (item.mediaType == MediaType.PHOTO) {
                    duration += item.duration.toInt()
                    continue
                } else if (ListUtils.isEmpty((item as VideoMediaItem).volumePath)) {
                    duration += item.finalDuration.toInt()
                    continue
                }
                paths.add(AudioSegment(false, duration, (duration + item.finalDuration).toInt(), item.volumePath))
                duration += item.finalDuration.toInt()
            }
        }
        if (!ListUtils.isEmpty(bgmList)) {
            for (item in bgmList!!) {
                // Music shorter than 800 ms is left out.
                if (!ListUtils.isEmpty(item.volumePath) && item.durationInterval.interval >= 800) {
                    paths.add(
                        AudioSegment(
                            false,
                            item.durationInterval.startDuration,
                            item.durationInterval.endDuration,
                            item.volumePath
                        )
                    )
                }
            }
        }
        // With nothing to place, the silence track itself becomes the audio output.
        if (paths.isEmpty()) {
            audioOutputPath = tempAudioPath
            return ArrayList()
        }
        return VideoEditManager.inserMultiAudio(audioOutputPath, tempAudioPath, paths)
    }

    fun getAudioItems(): List<AudioMediaItem>? {
        return audioItems
    }

    /**
     * Deletes the run's intermediate audio and video files and the per-item audio files.
     */
    private fun deleteTempFiles() {
        MediaCodecManager.getInstance().clearTasks()
        FileUtils.delete(tempAudioPath)
        FileUtils.delete(audioOutputPath)
        FileUtils.delete(videoOutputPath)
        // Without voice items it returns before reaching the video items' audio files.
        if (ListUtils.isEmpty(audioItems)) {
            return
        }
        for (item in audioItems!!) {
            FileUtils.delete(item.volumePath)
        }
        if (ListUtils.isEmpty(mediaItems)) {
            return
        }
        for (item in mediaItems!!) {
            if (item is VideoMediaItem && item.extracAudioPath != null) {
                if (item.extracAudioPath.isEmpty()) {
                    continue
                }
                if (!ListUtils.isEmpty(item.videoTrimAudioPath)) {
                    FileUtils.delete(item.videoTrimAudioPath)
                }
                FileUtils.delete(item.extracAudioPath)
                FileUtils.delete(item.volumePath)
            }
        }
    }

    /**
     * Releases the extractor, the callback thread, the encoder, the muxer, the controller, the
     * surface and the service, and stops queued tasks; each release failure is only printed.
     */
    private fun releaseAll() {
        if (extractor != null) {
            extractor!!.release()
            extractor = null
        }
        // The callback thread is quit before the encoder stops, and the field is cleared so
        // configureEncoder would create a new thread.
        if (murgeThread != null) {
            murgeThread!!.quit()
            murgeThread = null
        }
        try {
            if (encoder != null) {
                encoder?.stop()
                encoder?.release()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (muxer != null) {
                // stop finishes the MP4 file; it throws when the muxer was never started, and the
                // catch takes that.
                muxer!!.stop()
                muxer!!.release()
            }
            clipController?.release()
            inputSurface?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        trackIndex = -1
        if (ffmpegService != null) {
            ffmpegService!!.stop()
            ffmpegService!!.release()
            ffmpegService = null
        }
        MediaCodecManager.getInstance().stopAll()
    }

    /**
     * Prepares each valid audio item to fill its interval: it uses the file as is when the lengths
     * are close, queues a cut when the file is longer, and queues loop-and-join commands when it
     * is shorter.
     */
    fun prepareAudioMurge(source: List<AudioMediaItem>?, startsFromZero: Boolean, audioMurgePath: String?) {
        if (source == null || source.isEmpty()) return
        for (item in source) {
            if (FileUtils.isFileValid(item.path) && item.duration != 0L) {
                if (item.durationInterval == null) {
                    item.durationInterval = DurationInterval(0, config.duration)
                }
                // Within 500 ms of the interval, or with an interval under 100 ms, the source is
                // used as is.
                if (Math.abs((item.duration - item.durationInterval.interval).toDouble()) < 500) {
                    item.murgePath = item.path
                } else if (item.durationInterval.interval < 100) {
                    item.murgePath = item.path
                } else {
                    val audioDuration =
                        Math.min(item.durationInterval.interval.toDouble(), config.duration.toDouble())
                            .toInt()

                    // The usable length is the interval, capped at the project duration; a longer
                    // file is cut from 0 to that length.
                    if (item.duration > audioDuration) {
                        //当前音频时长大于音频可用时长
                        item.murgePath = MediaPaths.getMurgePath(item.projectId)
                        val task = BackroundTask(
                            VideoEditManager.cutAudio(
                                item.path, item.murgePath, TimeUtils.formatTime(0f),
                                TimeUtils.formatTime(audioDuration.toFloat()), null, false
                            ), FfmpegTaskType.COMMON_TASK
                        )
                        MediaCodecManager.getInstance().addTask(task)
                    } else {
                        //音频可用时长大于音频时长，循环拼接
                        val murgeCount = (audioDuration / item.duration).toInt()
                        val left = (audioDuration % item.duration).toInt()
                        item.murgePath = MediaPaths.getMurgePath(item.projectId)
                        var list = arrayOfNulls<String>(murgeCount)
                        Arrays.fill(list, item.path)
                        // A tail of 500 ms or more is cut from the start of the file and appended;
                        // a shorter tail is dropped.
                        if (left >= 500) {
                            item.murgeOffsetPath = MediaPaths.getMurgeOffsetPath(item.projectId)
                            val task = BackroundTask(
                                VideoEditManager.cutAudio(
                                    item.path, item.murgeOffsetPath,
                                    TimeUtils.formatTime(0f), TimeUtils.formatTime(left.toFloat()), null, false
                                ), FfmpegTaskType.COMMON_TASK
                            )
                            MediaCodecManager.getInstance().addTask(task)
                            list = arrayOfNulls(murgeCount + 1)
                            for (i in 0 until murgeCount) {
                                list[i] = item.path
                            }
                            list[murgeCount] = item.murgeOffsetPath
                        }
                        val command: MutableList<Array<String>> =
                            VideoEditManager.composeMultiAudio(
                                item.murgePath, startsFromZero, audioMurgePath, null, false,
                                *list
                            )
                        //多张音频合成
                        MediaCodecManager.getInstance().addCommands(command, null)
                    }
                }
            }
        }
    }

    /**
     * Only STATE_STARTED and STATE_RELEASED are used by the state field.
     */
    companion object {
        private const val STATE_RELEASED = 3
        private const val STATE_STARTED = 1
        private const val TAG = "MediaClipper"
    }
}

/*
 * Decodes one media stream with MediaCodec and paces its output against a wall clock scaled by the
 * playback speed. run() first calls prepare(), which opens the MediaSource, reads the format, sets
 * up output and starts the codec. It then loops: feed one input sample, take one output buffer,
 * wait or skip frames to keep time, render, and release the buffer. pause(), resume() and stop()
 * only change state and running, and the loop reacts on its next pass. codecLock keeps each decode
 * step apart from prepare() and release(). Subclasses configure the codec, prepare the output and
 * render each buffer.
 */
package app.media.decode

import android.media.AudioTrack
import android.media.MediaCodec
import android.media.MediaFormat
import androidx.annotation.CallSuper
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.mediasdk.module.mediacodec.decode.DecodeState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runBlocking
import java.io.IOException
import java.nio.ByteBuffer
import kotlin.coroutines.coroutineContext

/**
 * 抽象解码器基类
 *
 * 功能：
 * 1. 控制解码生命周期（启动、暂停、停止）
 * 2. 处理音视频时间同步
 * 3. 管理MediaCodec的输入输出
 * 4. 支持不同速度播放
 */
abstract class BaseDecoder(
    private val params: DecodePlayer.PlayParams,
    // 解码器回调接口
    val listener: DecoderCallback?,
    // 音视频同步控制器
    private val syncListener: DecoderCallback.PlaybackListenerAdapter?
) : PlaybackEvent {

    /**
     * Supplies compressed samples to queueInput; set in prepare() and set to null in release().
     */
    private var source: MediaSource? = null
    private var codec: MediaCodec? = null                    // 媒体解码器
    /**
     * dequeueOutputBuffer fills this object; its presentationTimeUs is the only source for the
     * current position.
     */
    private var bufferInfo = MediaCodec.BufferInfo()         // 缓冲区信息
    private var audioTrack: AudioTrack? = null               // 音频播放器
    private var state = DecodeState.START                    // 当前解码状态
    /**
     * A non-zero value makes synDecodeTime take the seek branch; at 0 the normal clock pacing is
     * used.
     */
    private var seekTargetMs: Long? = 0                     // 跳转目标时间

    // 解码状态控制
    private var inputEnded = false                           // 输入数据是否结束
    private var durationMs = 0L                             // 媒体总时长（毫秒）
    private var totalDurationMs = 0L                        // 总时长
    /**
     * Wall-clock anchor chosen so that (now - startTimeMs) * speed is about the current position;
     * e.g. at position 4000 ms and speed 2 it is set to now - 2000.
     */
    private var startTimeMs = 0L                            // 解码开始时间戳
    private var elapsedMs: Long = 0                         // 已播放时间
    private var positionMs: Long = 0                        // 当前播放位置
    private var timeDiffMs: Long = 0                        // 音视频时间差
    var speed = 1.0f
    private var started = false                             // 解码器是否已启动
    /**
     * Set after each output frame from synDecodeTime's result; true means the frame was found late
     * and the source was advanced.
     */
    private var seeking = false                             // 帧同步标记
    private var outputIndex = 0                              // 输出缓冲区索引
    private var emptyInputCount = 0                         // 空输入计数器
    /**
     * The loop exits once this is false; stop() and finishDecode() clear it.
     */
    private var running = true                               // 解码循环标志

    private val waitLock = Any()                             // 等待锁（唤醒解码线程）
    private val codecLock = Any()                            // MediaCodec操作锁

    companion object {
        // Timeout for each dequeue call, so one loop pass blocks about a millisecond per call at
        // most instead of waiting for a buffer.
        private const val TIMEOUT_US = 1000L                // 超时时间（微秒）
        private const val MAX_RETRIES = 30
        private const val POLL_INTERVAL_MS = 50
    }

    /**
     * 配置MediaCodec解码器
     * @param codec 媒体解码器实例
     * @param format 媒体格式
     * @return 配置是否成功
     */
    abstract fun configureCodec(codec: MediaCodec, format: MediaFormat): Boolean

    /**
     * 初始化输出
     */
    abstract fun initOutput(): Boolean

    /**
     * 处理输入格式
     * @param format 媒体格式
     */
    abstract fun onInputFormat(format: MediaFormat)

    /**
     * 渲染输出数据
     * @param outputBuffer 输出缓冲区
     * @param bufferInfo 缓冲区信息
     */
    abstract fun renderOutput(outputBuffer: ByteBuffer, bufferInfo: MediaCodec.BufferInfo)

    /**
     * 创建媒体提取器
     * @param path 媒体文件路径
     * @return 媒体提取器实例
     * @throws IOException 创建失败
     */
    @Throws(IOException::class)
    abstract fun createExtractor(path: String): MediaSource?

    /**
     * 主解码循环（异步挂起函数）
     *
     * 解码流程：
     * 1. 初始化解码器
     * 2. 循环处理解码状态
     * 3. 输入数据解码
     * 4. 输出数据同步和渲染
     * 5. 资源清理
     */
    suspend fun run() {
        // START means the first output frame is rendered and the decoder then switches itself to
        // PAUSE.
        this.state = DecodeState.START

        // 初始化解码器，失败直接返回
        if (!prepare()) {
            // prepare() already returns false for a missing path, a missing format or a failed
            // setup step; this callback covers all of those cases.
            this.listener?.onPrepareFailed()
            return
        }
        // 通知准备就绪
        this.listener?.onPrepared(this)

        // 主解码循环
        while (running && CoroutineScope(coroutineContext).isActive) {
            // 检查播放状态
            if (state != DecodeState.START && state != DecodeState.DECODING) {
                // 非解码状态，等待
                delay(50)
                // While paused or finished, the anchor is moved every 50 ms so that resuming
                // continues from the current frame and the paused time is not counted; SEEKING
                // keeps the old anchor.
                if (state != DecodeState.SEEKING) {
                    startTimeMs = System.currentTimeMillis() - (getPositionMs() / speed).toLong()
                }
                continue
            }
            // 状态检查，安全退出
            if (!running || this.state == DecodeState.STOP) {
                running = false
                break
            }
            // The first decoding pass starts the clock if nothing has set it yet.
            if (startTimeMs == 0L) {
                startTimeMs = System.currentTimeMillis()
            }

            // The whole step holds codecLock, so release() cannot stop the codec during a queue or
            // dequeue.
            synchronized(codecLock) {
                // 解码输入
                if (!inputEnded) {
                    try {
                        // Exceptions are only printed, so a failed input step does not end the
                        // loop.
                        inputEnded = queueInput(isDecode = true)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // 解码输出
                try {
                    // Negative results are MediaCodec's no-buffer or format-change codes and skip
                    // the render block below.
                    outputIndex = dequeueOutput()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // 处理有效的输出数据
                if (outputIndex >= 0) {
                    val isVideo = syncListener != null
                    //音视频时间同步
                    if (isVideo) {
                        AnalyticsTracker.logEvent()
                    }
                    seeking = false
                    // Pacing happens only while DECODING. runBlocking lets the suspending delay
                    // run here, because a suspension point is not allowed inside a synchronized
                    // block. The thread stays blocked for the whole wait while it holds codecLock.
                    if (state == DecodeState.DECODING) {
                        runBlocking {
                            setSyncPending(synDecodeTime())
                        }
                    }
                    // 渲染输出数据
                    if (state != DecodeState.SEEKING) {
                        codec?.getOutputBuffer(outputIndex)?.let {
                            renderOutput(it, bufferInfo)
                        }
                    }
                    onPresentationTime(bufferInfo.presentationTimeUs)
                    try {
                        // Passing true renders the buffer to the codec's output surface, if one
                        // was configured.
                        codec?.releaseOutputBuffer(outputIndex, true)
                    } catch (e: Exception) {
                        AnalyticsTracker.logEvent()
                        e.printStackTrace()
                    }

                    // Only the first frame after run() starts reaches here. It is shown, playback
                    // is parked in PAUSE, and listeners learn whether auto-play was requested.
                    if (state == DecodeState.START) {
                        // 切换回暂停状态
                        state = DecodeState.PAUSE
                        // 调整时间同步
                        startTimeMs = System.currentTimeMillis() - (getPositionMs() / speed).toLong()
                        // 通知首帧就绪
                        this.syncListener?.onFirstFrameReady(params.isAutoPlay)
                        // Without a syncListener, five extra input and output rounds run through
                        // pumpOnce, and onFrameRendered is reported after each one.
                        if (syncListener == null) {
                            for (i in 0 until 5) {
                                pumpOnce()
                                notifyFrameDone()
                            }
                        }
                        this.listener?.onFirstFrame(params.isAutoPlay)
                    }
                }
                // 解码结束通知
                if ((bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    AnalyticsTracker.logEvent()

                    this.state = DecodeState.FINISH
                    this.listener?.onDecodeFinished(this)
                }
            }
        }
        // 清理资源
        finishDecode()
        onDecodeEnd()
    }

    /**
     * 解码结束后清理
     */
    open fun onDecodeEnd() {

    }

    /**
     * 输出缓冲区释放前回调
     * @param presentationTimeUs 当前帧时间戳（微秒）
     */
    open fun onPresentationTime(presentationTimeUs: Long) {
    }

    /**
     * 通知帧渲染完成
     */
    open fun notifyFrameDone() {
        this.listener?.onFrameRendered()
    }

    /**
     * 解码主线程是否正在解码
     */
    open fun isDecoding(): Boolean {
        return this.state == DecodeState.DECODING
    }

    /**
     * 设置播放速度并重新同步时间
     */
    fun setSpeedAndResync(v1: Float) {
        // Re-anchors so the current position maps to the new speed; e.g. at 3000 ms and speed 1.5,
        // startTimeMs becomes now - 2000.
        this.speed = v1
        // 从当前播放位置重新开始时间同步
        this.startTimeMs = System.currentTimeMillis() - (getPositionMs() / speed).toLong()
    }

    fun setSyncPending(u: Boolean) {
        this.seeking = u
    }

    /**
     * 暂停解码
     */
    open fun pause() {
        // Only the state changes; the loop enters its waiting branch on the next pass.
        this.state = DecodeState.PAUSE
    }

    /**
     * 恢复解码
     */
    open fun resume() {
        this.state = DecodeState.DECODING
        // wakeUp() also reports onDecodeResumed, because the state is now DECODING.
        wakeUp()
        AnalyticsTracker.logEvent()
    }

    fun setAudioTrackInternal(audioTrack: AudioTrack?) {
        this.audioTrack = audioTrack
    }

    fun getAudioTrackInternal(): AudioTrack? {
        return audioTrack
    }

    /**
     * 停止解码
     */
    open fun stop() {
        this.state = DecodeState.STOP
        // Clearing running ends the loop at its next condition check, after which finishDecode()
        // and onDecodeEnd() run.
        running = false
        wakeUp()
        AnalyticsTracker.logEvent()

    }

    /**
     * 唤醒解码线程
     */
    protected fun wakeUp() {
        synchronized(waitLock) {
            AnalyticsTracker.logEvent()
            // Wakes any thread waiting on waitLock. The decode loop itself polls with delay rather
            // than waiting here.
            waitLock.notifyAll()
        }
        if (state == DecodeState.DECODING) {
            this.listener?.onDecodeResumed(this)
        }
    }

    /**
     * 获取当前播放位置（毫秒）
     */
    protected fun getPositionMs(): Long {
        // Converts microseconds to milliseconds by integer division; e.g. 2,500,999 µs gives 2500.
        return bufferInfo.presentationTimeUs / 1000
    }

    override fun getCurrentPosition(): Long {
        return bufferInfo.presentationTimeUs / 1000
    }

    /**
     * 更新位置并进行音视频同步
     * @return 视频落后并跳过帧时返回true
     */
    private suspend fun synDecodeTime(): Boolean {
        // Seek branch: the target is multiplied by speed on every call. A frame stamped later than
        // the target sleeps for the difference divided by 1000.
        if (seekTargetMs != 0L) {
            // 处理跳转
            seekTargetMs = (seekTargetMs!! * speed).toLong()
            if (bufferInfo.presentationTimeUs > seekTargetMs!!) {
                val sleepMs: Long = (bufferInfo.presentationTimeUs - seekTargetMs!!) / 1000
                delay(sleepMs)
            }
            return false
        } else {
            // 正常播放，按时间同步
            elapsedMs = ((System.currentTimeMillis() - startTimeMs) * speed).toLong()
            positionMs = getPositionMs()
            timeDiffMs = positionMs - elapsedMs

            if (timeDiffMs > 0L && timeDiffMs <= 1000L) {
                delay(timeDiffMs)
            }

            // A frame more than a second ahead is not waited for. The clock is re-anchored to it
            // instead.
            if (timeDiffMs > 1000L) {
                startTimeMs = System.currentTimeMillis() - (getPositionMs() / speed).toLong()
            }

            // 音频过快，视频丢弃帧
            if (timeDiffMs < -100L) {
                // With no syncListener, a frame more than 100 ms late makes the source skip one
                // sample, and true is returned.
                if (syncListener == null) {
                    source?.advance()
                    return true
                }
            }

            return false
        }
    }

    /**
     * 处理输入数据
     * @param isDecode 是否为正常解码状态
     * @return 是否输入结束
     */
    fun queueInput(isDecode: Boolean): Boolean {
        // If no input buffer frees up within TIMEOUT_US, nothing is queued and false is returned,
        // so input is not yet ended.
        codec?.let {
            val inputBufferId = it.dequeueInputBuffer(TIMEOUT_US)
            if (inputBufferId >= 0) {
                val inputBuffer = codec?.getInputBuffer(inputBufferId)
                val sampleSize = source!!.readSampleData(inputBuffer!!)

                // With isDecode false, a negative sample size is still passed to queueInputBuffer
                // instead of signalling end of stream.
                if (sampleSize >= 0 || !isDecode) {
                    // 还有数据需要处理
                    emptyInputCount = 0
                    codec?.queueInputBuffer(
                        inputBufferId, 0, sampleSize, source!!.getSampleTime(), 0
                    )
                    return false
                } else {
                    //发送结束
                    AnalyticsTracker.logEvent()
                    // 传递END_OF_STREAM给解码器，表示输入数据结束
                    emptyInputCount++
                    codec?.queueInputBuffer(inputBufferId, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                    // True tells the caller that END_OF_STREAM was queued, so run() stops feeding
                    // input.
                    return true
                }
            }
        }
        return false
    }

    /**
     * 取出输出缓冲区索引
     * @return 输出缓冲区索引，无解码器时返回-1
     */
    fun dequeueOutput(): Int {
        codec?.let {
           return it.dequeueOutputBuffer(bufferInfo, TIMEOUT_US)
        }
        // With no codec, -1 makes run() skip rendering.
        return -1
    }

    /**
     * 初始化MediaCodec解码器
     * @return 初始化是否成功
     */
    private fun initCodec(): Boolean {
        try {
            // The MIME type of the source format picks the decoder. The format is read again for
            // configureCodec.
            val format = source!!.getFormat()!!
            val mime = format.getString(MediaFormat.KEY_MIME)
            AnalyticsTracker.logEvent()
            // 创建解码器
            codec = MediaCodec.createDecoderByType(mime!!)
            val result = configureCodec(codec!!, source!!.getFormat()!!)
            // A false result from configureCodec is only logged, and the codec is still started.
            if (!result) {
                AnalyticsTracker.logEvent()
            }
            // 启动解码器
            codec!!.start()
            AnalyticsTracker.logEvent()
            started = true
            return true
        } catch (e: Exception) {
            // Any exception, including a null source or format, ends in a false result.
            e.printStackTrace()
        }
        return false
    }

    /**
     * 完成解码过程清理
     */
    @CallSuper
    open fun finishDecode() {
        // 标记为暂停状态
        this.state = DecodeState.PAUSE
        // Leaving state at PAUSE means isDecoding() reports false after the loop ends.
        running = false
    }

    /**
     * 初始化解码器
     * @return 初始化是否成功
     */
    fun prepare(): Boolean {
        // A speed of 0 would divide by zero in the anchor formulas, so it falls back to 1.
        speed = if (params.speed == 0F) 1F else  params.speed

        if (ListUtils.isEmpty(params.path)) {
            this.listener?.onError(this, "文件路径为空")
            return false
        }
        // Setup holds codecLock so release() cannot run in the middle of it.
        synchronized(codecLock) {
            // 初始化媒体提取器
            try {
                source = createExtractor(params.path)
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
            // The order is format, then output, then codec; the first failure returns false
            // without undoing earlier steps.
            if (source?.getFormat() != null) {
                if (!readFormat()) { // 读取媒体格式
                    return false
                }
                if (!initOutput()) {  // 初始化输出
                    return false
                }
                if (!initCodec()) {  // 初始化编解码器
                    return false
                }
                return true
            }
        }
        return false
    }

    /**
     * 释放资源
     */
    open fun release() {
        // 设置停止标志
        stop()
        // Reset so a later run() on this instance will queue input again.
        inputEnded = false
        AnalyticsTracker.logEvent()

        //防止流石在操作中,同步停止
        synchronized(codecLock) {
        // 停止并释放媒体资源
        try {
            // Fields are copied and set to null before stopping, so later calls see null instead
            // of a stopped codec.
            val temSource= source
            val temCodec= codec
            val temAudioTrack= audioTrack

            this.source = null
            this.codec = null
            this.audioTrack = null
            // Teardown order is source, then audio track, then codec; an exception skips the
            // remaining steps.
            temSource?.stop()
            temAudioTrack?.stop()
            temAudioTrack?.release()
            temCodec?.stop()
            temCodec?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Called even when teardown threw, because the catch above only prints.
        this.listener?.onReleased(this)
    }
    }

    /**
     * 读取媒体格式并获取总时长
     * @return 读取是否成功
     */
    fun readFormat(): Boolean {
        try {
            // 获取媒体时长
            durationMs = source!!.getFormat()!!.getLong(MediaFormat.KEY_DURATION) / 1000
            if (totalDurationMs == 0L) {
                // The first duration read is kept, so later reads do not replace totalDurationMs.
                totalDurationMs = durationMs
            }
            onInputFormat(source!!.getFormat()!!)
            return true
        } catch (e: Exception) {
        }
        // A missing duration or a failing onInputFormat is caught silently and gives false.
        return false
    }

    /**
     * Runs one input and output round with no clock pacing and no renderOutput call; true means an
     * exception occurred.
     */
    fun pumpOnce(): Boolean {
        try {
            inputEnded = queueInput(isDecode = false)
            val outIndex = dequeueOutput()
            if (outIndex >= 0) {
                codec?.releaseOutputBuffer(outIndex, true)
            }
        } catch (e: Exception) {
            AnalyticsTracker.logEvent()
            return true
        }
        return false
    }

}

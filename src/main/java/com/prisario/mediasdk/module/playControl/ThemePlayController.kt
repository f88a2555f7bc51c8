/*
 * Plays a list of media items as one timeline. Video clips decode through VideoPlayer into
 * Surfaces backed by GL textures, and images are advanced by a self-reposting tick on a
 * HandlerThread. There are two texture, SurfaceTexture and Surface pairs: activeTexture marks the
 * pair being sampled, and the next pair holds the incoming clip during a transition so the players
 * can be swapped. position is time within the current clip, while elapsedDuration adds the clips
 * already finished. attach must run before resume, onTick or onDestroy, and the texture methods
 * need a current GL context.
 */
package com.prisario.mediasdk.module.playControl

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.opengl.GLES20
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.view.Surface
import app.media.decode.DecoderCallback
import app.media.decode.PlaybackEvent
import decoder.VideoPlayer
import app.theme.ThemeBase
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.common.utils.LogUtils
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.PhotoMediaItem
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.mediacodec.MediaClipper
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.opengl.transition.TransitionType
import config.AppConfig
import ads2.AppContext

/**
 * 合并模板 — 管理视频解码和帧驱动
 *
 * 视频: 解码器渲染到 Surface → SurfaceTexture.onFrameAvailable → requestRender()
 * 图片/PAG: 手动喂帧 (按 frameDuration 间隔)
 */
class ThemePlayController : PlayController, DecoderCallback {

    companion object

    private val TAG = "ThemeProgressTrigger"

    // --------------- DecoderCallback 按渲染模式选取 ---------------

    /** 剪辑器帧回调，同时作为 SurfaceTexture 的帧监听 */
    var clipperCallback: MediaClipper.FrameTimeListener? = null

    /**
     * Returned by renderListener for mode 0 and for any unknown mode, so players built then drop
     * every decoder event.
     */
    private val noOpListener: DecoderCallback = object : DecoderCallback {}

    /**
     * Used in render mode 1; forwards decoder frame times and end-of-playback to the clipper and
     * turns refreshes into render requests.
     */
    private val playbackListener: DecoderCallback = object : DecoderCallback {
        override fun onFrameTime(timeMs: Long) {
            clipperCallback?.onFrameTime(timeMs)
        }

        override fun refresh() {
            progressListener?.requestRender()
        }

        override fun onPlaybackEvent(state: PlaybackEvent) {
            clipperCallback?.onFrameFinished()
        }

        override fun onSoftwareFallback() {
            clipperCallback?.onSoftwareFallback()
        }

        // Resuming both players keeps the outgoing and incoming clips decoding together during a
        // transition; on pause one render is requested so the last frame stays drawn.
        override fun onPlayingChanged(isPlaying: Boolean) {
            if (isPlaying) {
                player?.resume()
                nextPlayer?.resume()
            } else {
                progressListener?.requestRender()
            }
        }
    }

    /**
     * Only a start of true is acted on; stopping is ignored here.
     */
    private val playbackAdapter: DecoderCallback.PlaybackListenerAdapter = object : DecoderCallback.PlaybackListenerAdapter() {
        override fun onPrepared() {}

        override fun onStartChanged(start: Boolean) {
            if (start) {
                player?.onStart()
            }
        }
    }

    /**
     * seekTo, switchToItem and setCurrentItem keep currentItem equal to mediaItems[currentIndex];
     * setItems sets item 0 but leaves currentIndex unchanged.
     */
    private var mediaItems: List<MediaItem>? = null
    private var currentItem: MediaItem? = null
    private var currentIndex: Int = 0

    /**
     * Gates onTick: while false, a tick returns without reposting, so the tick chain ends.
     */
    private var playing = false

    // 帧定时器 (用于图片/PAG播放)
    private var bus: ThemePlayController2? = null
    /**
     * Thread for the tick loop; onTick also runs directly on the caller's thread from resume,
     * switchToItem and startVideoTransition.
     */
    private var handlerThread: HandlerThread? = null
    private var handler: Handler? = null

    /**
     * Recomputed from the current item on each tick or updatePosition, then possibly shortened by
     * updateTransitionState.
     */
    private var totalDuration: Long = 0
    /**
     * Advanced by frameDuration per tick, set by seekTo, setPositionOnly and updatePosition, and
     * reset to 0 on each clip switch.
     */
    private var position: Long = 0
    /**
     * Re-entrance guard for seekTo: it holds a single "seek" entry while a seek runs and is
     * emptied in its finally block and by releaseAll.
     */
    private val seekTokens = ArrayDeque<String>(3)
    private var config: MediaConfig? = null

    // 当前视频解码器
    var player: VideoPlayer? = null
        private set

    private var surfaceTexture: SurfaceTexture? = null  // 当前视频解码 SurfaceTexture
    private var surface: Surface? = null

    // 下一个视频的解码器 (转场用)
    var nextPlayer: VideoPlayer? = null
    /**
     * The next pair is built lazily by prepare or prepareNextVideo and stays null until then.
     */
    private var nextSurfaceTexture: SurfaceTexture? = null
    private var nextSurface: Surface? = null

    // GL 外部纹理 (SurfaceTexture 的数据源)
    private var textureIds = IntArray(1)
    /**
     * Holds -1 until createExternalTexture fills it, so nextTextureId can report -1 before any
     * next texture exists.
     */
    private var nextTextureIds = intArrayOf(-1)

    // 当前激活纹理
    private var activeTexture: SurfaceTexture? = null

    // 渲染模式 (0/1 选择解码回调)
    private var renderMode: Int = AppContext.getDefaultRenderMode()
    /**
     * Read once by prepare to force an autoplaying player, then reset.
     */
    private var forceReload = false

    // 双 Surface 模式 (由 enableDualSurface 开启)
    private var dualSurfaceMode = false

    // 转场期间累计的播放时间，转场结束时清零
    private var transitionElapsed: Long = 0L

    // 按渲染模式选取解码回调
    val renderListener: DecoderCallback
        get() = when (renderMode) {
            0 -> noOpListener
            1 -> playbackListener
            else -> noOpListener
        }

    /**
     * Generates one texture name into textureId[0] and binds and configures it; it must run on the
     * thread owning the GL context.
     */
    private fun createExternalTexture(textureId: IntArray) {
        GLES20.glGenTextures(1, textureId, 0)
        GLES20.glBindTexture(0x8D65, textureId[0])
        GLES20.glTexImage2D(3553, 0, 6407, 256, 2, 0, 6407, 5121, null)
        GLES20.glTexParameterf(0x8D65, 10241, 9729.0f)
        GLES20.glTexParameterf(0x8D65, 10240, 9729.0f)
    }

    /**
     * Deletes both texture names; prepare and prepareCurrentPlayer call it before regenerating the
     * primary texture.
     */
    private fun deleteTextures() {
        GLES20.glDeleteTextures(1, textureIds, 0)
        GLES20.glDeleteTextures(1, nextTextureIds, 0)
    }

    /**
     * seekPair is (clip index, position within that clip). renderPair.first forces a reload even
     * on the same clip, .second asks for a render after a same-clip video seek, and .third renders
     * immediately instead of posting through bus. For example, (2, 1500) while on clip 2 with
     * first false just seeks the existing decoder to 1500.
     */
    fun seekTo(
        seekPair: Pair<Int, Int>,
        renderPair: Triple<Boolean, Boolean, Boolean>,
        callback: (() -> Unit)?,
        autoplay: Boolean = true
    ) {
        AnalyticsTracker.track()
        // A nested call made while a seek is running, for example from a callback, is ignored.
        if (seekTokens.contains("seek")) {
            AnalyticsTracker.track()
            return
        }
        AnalyticsTracker.track()
        AnalyticsTracker.track()
        seekTokens.add("seek")
        try {
            // Stored before branching so both paths and later ticks start from the sought time.
            position = seekPair.second.toLong()

            if (currentIndex == seekPair.first && !renderPair.first) {
                if (currentItem!!.isVideo) {
                    player?.player?.seek(position)
                    if (renderPair.second) progressListener?.requestRender()
                    callback?.invoke()
                } else {
                    bus?.applySeek(seekPair, renderPair)
                    callback?.invoke()
                }
                // The early return still passes through finally, so the guard token is cleared.
                return
            }

            // Any cross-clip or forced seek drops transition state and the current player;
            // nextPlayer survives only when the index is unchanged.
            releaseTransitionPlayer()
            if (currentIndex != seekPair.first) {
                nextPlayer?.release()
                nextPlayer = null
            }
            currentIndex = seekPair.first
            // Throws if items were never set or the index is out of range.
            currentItem = mediaItems!![currentIndex]

            if (currentItem is VideoMediaItem) {
                // Autoplays only if playback was already running and the caller allows it.
                prepareCurrentPlayer(autoplay && playing, position)
                if (renderPair.third) {
                    renderAt(position, callback)
                } else {
                    bus?.postToRender { renderAt(position, callback) }
                }
            } else {
                if (renderPair.third) {
                    bus?.seekAndRender(seekPair, renderPair)
                    callback?.invoke()
                } else {
                    bus?.postToRender {
                        bus?.seekAndRender(seekPair, renderPair)
                        callback?.invoke()
                    }
                }
            }
        } finally {
            seekTokens.clear()
        }
    }

    /** 通知总线定位到指定时间并回调 */
    fun renderAt(timeUs: Long, callback: (() -> Unit)?) {
        bus?.seekTo(timeUs)
        callback?.invoke()
    }

    // ---- 控制 ----

    override fun setVolume(volume: Float) {
        player?.setVolume(volume)
    }

    override fun setPreviewBitmaps(bitmaps: MutableList<Bitmap>) {}

    override fun setSpeed(speed: Float) {
        player?.setSpeed(speed)
    }

    override fun resumeIfNeeded(shouldResume: Boolean) {
        if (shouldResume) {
            resume()
        }
    }

    // ---- 帧定时器 ----

    private var progressListener: PlayCallback? = null

    /**
     * Photos always use the base interval; other clips divide it by speed, with 0 and 1 meaning no
     * scaling. With an interval of 40, speed 2 gives 20 and speed 0.5 gives 80, truncated to a
     * Long.
     */
    val frameDuration: Long
        get() {
            val item = currentItem
            if (item is PhotoMediaItem) return AppConfig.frameInterval
            if (item != null && item.speed != 0.0f && item.speed != 1.0f) {
                return (AppConfig.frameInterval / item.speed).toLong()
            }
            return AppConfig.frameInterval
        }

    /**
     * Adds finalDuration for every clip before the current one, subtracts a video clip's
     * pagDuration when the following clip has a transition because the two overlap, then adds
     * position. Clips of 5000 and 3000, with the first a video with pagDuration 800 and the second
     * with a transition, give 7200 plus position at index 2.
     */
    val elapsedDuration: Long
        get() {
            mediaItems?.let { list ->
                if (currentIndex >= list.size) currentIndex = list.size
            }
            var elapsed: Long = 0
            for (i in 0 until currentIndex) {
                val list = mediaItems!!
                elapsed += list[i].finalDuration
                if (list[i].isVideo && i < list.size - 1 && list[i + 1].hadTransition()) {
                    elapsed -= list[i].pagDuration.toInt().toLong()
                }
            }
            AnalyticsTracker.track()
            return elapsed + position
        }

    override val playbackPosition: Int
        get() {
            // During a transition, time is measured from the end of the previous clip: a previous
            // duration of 4000 and transitionElapsed of 4200 report 200.
            val posUs = if (inTransition && transitionElapsed > 0 && currentIndex > 0) {
                transitionElapsed - mediaItems!![currentIndex - 1].duration
            } else {
                position
            }
            return posUs.toInt()
        }

    /**
     * Set by updateTransitionState and cleared only by releaseTransitionPlayer.
     */
    var inTransition: Boolean = false
        private set

    /**
     * startPending becomes pauseOnLimit at the next switchToItem, and pauseOnLimit pauses once
     * position passes the clip's pagDuration, or 800 when the clip has none.
     */
    private var startPending = false
    private var pagDuration = 0
    private var pauseOnLimit = false

    /**
     * Each tick advances position, checks the pause limit, recomputes the duration and transition
     * state, then either completes or renders, reports progress and posts the next tick.
     */
    fun onTick() {
        // In dual-surface mode timing comes from outside through updatePosition, so the tick does
        // nothing.
        if (!playing || dualSurfaceMode) { AnalyticsTracker.track(); return }

        position += frameDuration

        pagDuration = if (currentItem!!.pagDuration != 0L) currentItem!!.pagDuration.toInt() else 800
        if (pauseOnLimit && position > pagDuration) {
            pauseOnLimit = false
            pause()
            progressListener!!.onPause()
            return
        }

        updateTotalDuration()
        updateTransitionState()

        // Past the clip end: pending ticks are removed and playing is cleared before completion is
        // reported, so no further tick runs.
        if (position > totalDuration) {
            progressListener!!.requestRender()
            handler!!.removeMessages(100)
            playing = false
            progressListener!!.onCompletion()
            AnalyticsTracker.track()
            return
        }

        progressListener?.requestRender()
        progressListener?.onProgress(elapsedDuration)

        // Exactly one delayed message is posted per tick, so ticks stay chained one at a time.
        handler!!.sendMessageDelayed(handler!!.obtainMessage(100), frameDuration)
    }

    /**
     * Moves to clipIndex with position 0, either continuing an overlap transition, adopting a
     * preloaded player, or building a new one.
     */
    fun switchToItem(clipIndex: Int, paused: Boolean) {
        // Captured before position is reset below, so the transition clock continues from the
        // outgoing clip's time.
        if (inTransition) transitionElapsed = position
        AnalyticsTracker.track()
        currentIndex = clipIndex
        currentItem = mediaItems?.get(clipIndex)

        position = 0
        if (startPending) { startPending = false; pauseOnLimit = true }

        // In a transition the outgoing player is kept decoding and only the incoming video is
        // prepared.
        if (inTransition) {
            startVideoTransition(paused); return
        }
        // If nextPlayer is the same object as player, it is cleared first so the released player
        // is not reused later.
        if (clipIndex > 0) { if (nextPlayer == player) nextPlayer = null; player?.release(); player = null }

        // Images need no decoder; the tick alone drives them.
        if (currentItem!!.isImage) {
            if (!paused) { playing = true; onTick() }
            return
        }
        if (nextPlayer != null && !paused) {
            AnalyticsTracker.track()
            swapPlayers(paused)
        } else {
            AnalyticsTracker.track()
            // In dual-surface mode clip 0 keeps the player that prepare built.
            if (!dualSurfaceMode || clipIndex > 0) {
                prepareCurrentPlayer(!paused)
            }
        }
        if (!paused) { playing = true; onTick() }
    }

    /**
     * player becomes nextPlayer, and both fields then reference the same object. In dual-surface
     * mode the frame listener moves to the next texture and activeTexture always ends on it;
     * otherwise activeTexture toggles between the two pairs and, unless paused, the new player is
     * reset and resumed.
     */
    fun swapPlayers(paused: Boolean) {
        player = nextPlayer
        if (dualSurfaceMode) {
            activeTexture?.setOnFrameAvailableListener(null)
            activeTexture = nextSurfaceTexture
            activeTexture?.setOnFrameAvailableListener {
                clipperCallback?.onFrameAvailable(nextSurfaceTexture)
            }
            return
        }
        activeTexture = if (activeTexture == surfaceTexture) nextSurfaceTexture else surfaceTexture
        if (!paused) { player?.reset(); player?.resume() }
    }

    private fun updateTotalDuration() {
        // The config chooses between the clip's original and final duration.
        totalDuration = if (config?.isUseOriginal() == true) currentItem!!.videoOriginDuration else currentItem!!.finalDuration
        if (AppConfig.themeEnum == ThemeEnum.NONE) return
        if (bus!!.isGlobalTimeTheme) return
        currentItem?.isVideo
    }

    fun setForceReload(force: Boolean) { forceReload = force }

    /**
     * Unlike updatePosition, duration and transition state are not recomputed.
     */
    fun setPositionOnly(timeUs: Long) { position = timeUs }

    override fun setCurrentItem(item: MediaItem?) {
        currentItem = item
        // indexOf yields -1 for an item not in the list.
        currentIndex = mediaItems!!.indexOf(item)
    }

    override fun setItems(items: List<MediaItem>?, config: MediaConfig?) {
        mediaItems = items
        this.config = config
        // An empty list throws here, and a null list leaves currentItem null.
        currentItem = items?.get(0)
    }

    override fun setStartPending(pending: Boolean) { startPending = pending }
    override fun clearStartPending() { startPending = false }

    fun releasePlayer() {
        player?.release()
        player = null
    }
    /**
     * Stops without releasing the player and clears any stuck seek guard.
     */
    override fun releaseAll() {
        player?.stop()
        clearSeekTokens()
    }

    fun clearSeekTokens() { seekTokens.clear() }

    /**
     * render true selects mode 0 (no-op callbacks) and false selects mode 1; only players built
     * afterwards pick up the new listener, and ticks stop from now on.
     */
    fun enableDualSurface(render: Boolean) {
        dualSurfaceMode = true
        renderMode = if (render) 0 else 1
    }

    /**
     * Called after the outgoing clip has finished; updateTransitionState follows it with
     * swapPlayers so the incoming player takes its place.
     */
    fun releaseTransitionPlayer() {
        LogUtils.i(ThemePlayController::class.java.simpleName, "videoTranFinish")
        inTransition = false
        transitionElapsed = 0
        player?.release()
        player = null
    }

    /**
     * Each frame requests a render. When not playing, the second frame stops playback and
     * detaches, which leaves one still frame; when playing, the sixth frame calls prepare and
     * detaches. frameCount is local to each binding, so rebinding restarts the count.
     */
    fun bindFrameListener(texture: SurfaceTexture?) {
        if (dualSurfaceMode) return
        texture?.setOnFrameAvailableListener(null)
        var frameCount = 0
        texture?.setOnFrameAvailableListener {
            progressListener?.requestRender()
            val count = ++frameCount
            if (!playing) {
                if (count > 1) {
                    player?.stopPlayback()
                    texture?.setOnFrameAvailableListener(null)
                }
            } else if (count > 5) {
                player?.prepare()
                texture?.setOnFrameAvailableListener(null)
            }
        }
        progressListener?.requestRender()
    }

    val activeTextureId: Int
        get() {
            // -1 during a transition, when both textures are in use.
            if (inTransition) return -1
            return if (activeTexture == surfaceTexture) textureIds[0] else nextTextureIds[0]
        }

    fun startVideoTransition(paused: Boolean) {
        LogUtils.i(ThemePlayController::class.java.simpleName, "videoTranSwitch")
        if (currentItem!!.isVideo) prepareNextVideo(currentItem as VideoMediaItem)
        if (!paused) { playing = true; onTick() }
    }

    /**
     * During a transition, elapsed time grows by frameDuration per tick; once it exceeds the
     * previous clip's finalDuration, the outgoing player is released and the incoming one swapped
     * in.
     */
    fun updateTransitionState() {
        if (inTransition) {
            transitionElapsed += frameDuration
            if (currentIndex > 0) {
                if (transitionElapsed > (mediaItems?.get(currentIndex - 1)?.finalDuration ?: 0L)) {
                    AnalyticsTracker.track()
                    releaseTransitionPlayer()
                    swapPlayers(true)
                }
            }
        }
        // If the next clip has a real transition, this clip's end is pulled in by pagDuration and
        // the transition starts once position passes it: finalDuration 5000 with pagDuration 800
        // starts at position above 4200. This relies on updateTotalDuration running just before,
        // so the subtraction is not repeated.
        if (mediaItems!!.size > currentIndex + 1 && !inTransition && currentItem is VideoMediaItem &&
            mediaItems!![currentIndex + 1].transitionFilter != null &&
            mediaItems!![currentIndex + 1].transitionFilter!!.transitionType != TransitionType.NONE) {
            totalDuration -= currentItem!!.pagDuration
            AnalyticsTracker.track()
            if (position > totalDuration) {
                clipperCallback?.onFrameRequested()
                inTransition = true
            }
        }
    }

    /**
     * Builds the decoder for the incoming clip on whichever texture pair is not active, so the two
     * clips never share a texture.
     */
    fun prepareNextVideo(nextMediaItem: VideoMediaItem) {
        AnalyticsTracker.track()
        // A stale next player is released unless it is the current player or already released.
        if (nextPlayer != null && nextPlayer != player && !nextPlayer!!.isReleased) {
            AnalyticsTracker.track()
            nextPlayer?.release()
            nextPlayer = null
        }

        // In dual-surface mode the next SurfaceTexture is rebuilt on each call and its frames go
        // to the clipper.
        if (dualSurfaceMode) {
            nextSurfaceTexture?.release()
            nextSurface?.release()
            nextSurfaceTexture = SurfaceTexture(nextTextureIds[0])
            nextSurface = Surface(nextSurfaceTexture)
            nextSurfaceTexture?.setOnFrameAvailableListener {
                clipperCallback?.onFrameAvailable(nextSurfaceTexture)
            }
        }

        // 如果nextSurface未创建，创建SurfaceTexture供Decoder渲染
        if (nextSurface == null) {
            // Fills nextTextureIds[0] before the SurfaceTexture is built on it.
            createExternalTexture(nextTextureIds)
            nextSurfaceTexture = SurfaceTexture(nextTextureIds[0])
            nextSurface = Surface(nextSurfaceTexture)
        }

        // 绑定clip的外部纹理ID
        val renderSurface: Surface?
        if (activeTexture == nextSurfaceTexture) {
            // If the next pair is active, the incoming clip decodes into the primary pair instead.
            nextMediaItem.setVideoTexture(textureIds[0])
            renderSurface = surface
        } else {
            nextMediaItem.setVideoTexture(nextTextureIds[0])
            renderSurface = nextSurface
        }

        nextPlayer = VideoPlayer(
            renderMode,
            VideoPlayer.Builder().apply {
                path = nextMediaItem.getFinalPath(config?.isUseOriginal() ?: false)
                // Starts decoding at once only during a transition or in dual-surface mode;
                // otherwise it waits for playback to start.
                autoPlay = inTransition || this@ThemePlayController.dualSurfaceMode
                speed = nextMediaItem.speed
                audioDisable = dualSurfaceMode
                isMurging = dualSurfaceMode
                volume = nextMediaItem.playVolume
                this.surface = renderSurface
                this.surfaceTexture = if (activeTexture == nextSurfaceTexture) this@ThemePlayController.surfaceTexture else nextSurfaceTexture
            },
            renderListener, playbackAdapter
        )
        // Watches the texture the new player writes to, the same choice as the surface above.
        bindFrameListener(if (activeTexture == nextSurfaceTexture) surfaceTexture else nextSurfaceTexture)
    }

    // ============ PlayController ============

    override val nextTextureId: Int
        get() = nextTextureIds[0]

    override val playerPositionMs: Int
        get() = player?.getCurrentPosition()?.toInt() ?: 0

    // --------------- PlayController 实现 ---------------

    override fun prepare() {
        // Only with at least one video: all Surfaces are released and the primary texture is
        // regenerated, which needs the GL thread.
        if (hasVideo()) {
            // 释放旧纹理并创建新的
            surfaceTexture?.release()
            surface?.release()
            nextSurfaceTexture?.release()
            nextSurface?.release()
            nextSurfaceTexture = null
            nextSurface = null
            deleteTextures()
            createExternalTexture(textureIds)
            surfaceTexture = SurfaceTexture(textureIds[0])
            surface = Surface(surfaceTexture)
            // 下一个为视频或主题需要时，也创建下一组纹理
            if (mediaItems!!.size > 1 && mediaItems!![1].isVideo && AppConfig.isNextVideoPreload() || bus?.themeManager is ThemeBase) {
                if (nextSurface == null) {
                    createExternalTexture(nextTextureIds)
                    nextSurfaceTexture = SurfaceTexture(nextTextureIds[0])
                    nextSurface = Surface(nextSurfaceTexture)
                }
            }
        }

        // The player autoplays only for a video item and only when forced, in dual-surface mode,
        // or already playing.
        prepareCurrentPlayer((forceReload || dualSurfaceMode || playing) && (currentItem?.isVideo ?: false))
        activeTexture = surfaceTexture
        forceReload = false
    }

    /** 准备当前 clip 的播放器, 绑定到 SurfaceTexture */
    fun prepareCurrentPlayer(autoPlay: Boolean, seekTo: Long = 0) {
        try {
            if (!inTransition) {
                player?.setSurface(null)
                player?.release()
                player = null
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

        // In dual-surface mode the primary SurfaceTexture is rebuilt on each call and its frames
        // go to the clipper.
        if (dualSurfaceMode) {
            surfaceTexture?.release()
            surface?.release()
            surfaceTexture = SurfaceTexture(textureIds[0])
            surface = Surface(surfaceTexture)
            surfaceTexture?.setOnFrameAvailableListener {
                clipperCallback?.onFrameAvailable(surfaceTexture)
            }
        }

        AnalyticsTracker.track()
        val item = currentItem
        if (item is VideoMediaItem) {
            // A missing path returns with no player, and outside a transition the old one is
            // already released.
            val source = item.getFinalPath(config?.isUseOriginal() ?: false) ?: return

            // 确保 SurfaceTexture 存在
            if (surface == null) {
                // Rebuilds the primary texture if no Surface exists yet.
                deleteTextures()
                createExternalTexture(textureIds)
                surfaceTexture = SurfaceTexture(textureIds[0])
                surface = Surface(surfaceTexture)
                activeTexture = surfaceTexture
            }

            player = VideoPlayer(renderMode, VideoPlayer.Builder().apply {
                path = source
                speed = currentItem!!.speed
                this.autoPlay = autoPlay
                audioDisable = dualSurfaceMode
                isMurging = dualSurfaceMode
                this.surface = this@ThemePlayController.surface
                volume = (currentItem as VideoMediaItem).playVolume
                this.surfaceTexture = this@ThemePlayController.surfaceTexture
                // The decoder starts from this clip position, which seekTo uses for a cross-clip
                // seek.
                this.seekOnStart = seekTo
            }, renderListener, playbackAdapter)
            // Tells the clip which texture name to sample.
            currentItem?.setVideoTexture(textureIds[0])
            activeTexture = surfaceTexture

            bindFrameListener(activeTexture)
        }
    }

    override fun refresh() {
        progressListener?.requestRender()
    }

    /**
     * A new HandlerThread is created on each call; message 100 runs onTick on it.
     */
    override fun attach(bus: ThemePlayController2, listener: PlayCallback?) {
        this.bus = bus
        this.progressListener = listener
        handlerThread = HandlerThread("imagePlayer")
        handlerThread!!.start()
        handler = object : Handler(handlerThread!!.looper) {
            override fun handleMessage(msg: Message) {
                if (msg.what == 100) { this@ThemePlayController.onTick() }
            }
        }
    }

    /**
     * A tick already posted will still run, but it returns at the playing check.
     */
    override fun pause() {
        playing = false
        player?.let { if (it.isPlaying()) it.pause() }
        nextPlayer?.let { if (it.isPlaying()) it.pause() }
    }

    /**
     * External clock path: the same recomputation as onTick, with no rescheduling and no
     * completion check.
     */
    fun updatePosition(position: Long) {
        this.position = position
        updateTotalDuration()
        updateTransitionState()
    }

    /** 更新当前激活纹理的图像 */
    override fun updateTexture() {
        // Latches only for a video clip that has a player; any exception is printed and ignored.
        try {
            if (player != null && currentItem is VideoMediaItem) {
                activeTexture?.updateTexImage()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onSizeChanged(width: Int, height: Int, x: Int, y: Int, w: Int, h: Int) {
        // Builds textures lazily once a size is known and nothing was prepared yet.
        if (hasVideo() && activeTexture == null) {
            prepare()
        }
    }

    /**
     * This is the event handled by the controller as a DecoderCallback itself, and it is reported
     * as completion.
     */
    override fun onPlaybackEvent(state: PlaybackEvent) {
        progressListener?.onCompletion()
    }

    fun updateFrame() {
        LogUtils.i(ThemePlayController::class.java.simpleName, "current:$activeTexture,surfaceTexture:$surfaceTexture,nextSurfaceTexture:$nextSurfaceTexture videoplay:${player?.isPlaying()}   nextplayer:${nextPlayer?.isPlaying()}")
        // Latches the next pair when the primary is active and a next pair exists; otherwise the
        // primary.
        when {
            activeTexture == surfaceTexture && nextSurfaceTexture != null -> nextSurfaceTexture?.updateTexImage()
            else -> surfaceTexture?.updateTexImage()
        }
    }

    fun hasVideo(): Boolean {
        mediaItems?.forEach { if (it.isVideo) return true }
        return false
    }

    fun refreshTexture() {
        // Resumes the incoming player if it is paused, then latches the pair that is not active.
        nextPlayer?.resumeIfPaused()
        try {
            if (surfaceTexture == activeTexture) {
                nextSurfaceTexture?.updateTexImage()
            } else {
                surfaceTexture?.updateTexImage()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AnalyticsTracker.track()
    }

    /**
     * Pending ticks are removed first so the direct onTick below does not start a second chain.
     */
    override fun resume() {
        playing = true
        handler!!.removeMessages(100)
        onTick()
        player?.resume()
    }

    /**
     * The listener is cleared and the handler emptied before the thread quits, so no late tick
     * reaches the UI; deleting the textures needs the GL thread.
     */
    override fun onDestroy() {
        progressListener = null
        handler!!.removeCallbacksAndMessages(null)
        handlerThread?.quit()
        handlerThread = null

        player?.onDestroy()
        nextPlayer?.onDestroy()
        nextPlayer = null
        surfaceTexture?.release()
        nextSurfaceTexture?.release()
        deleteTextures()
    }
}

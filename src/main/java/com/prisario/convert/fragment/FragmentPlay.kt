/*
 * Shows a media item on a TextureView and drives the shared PlayerManager singleton, mapping
 * seek-bar values to player positions in one of three modes: inside the trim range, outside it
 * with the range skipped, or the whole file. onViewReady reads the arguments, looks up the views
 * and registers a new TexturePlayer and this fragment as listener, but the media is handed to the
 * manager only once onSurfaceTextureAvailable wraps the texture in a Surface. Player callbacks
 * move the bar and play icon, and drag callbacks convert bar values back to player time and post
 * ProgressEvent on AppBus. Range callbacks change the trim start or end and reapply the mode's bar
 * maximum. onDestroyView unhooks the listeners before the manager is released.
 */
package com.prisario.convert.fragment

import android.graphics.SurfaceTexture
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import com.prisario.videoconvert.entity.MediaItem
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.base.BaseFragment
import org.greenrobot.eventbus.Subscribe
import media.moviestudio.video.maker.R
import player.MediaProgressCallback
import toast.ToastUtils
import common.TimeFormatter
import events.VideoSizeEvent
import app.player.control.PlayerManager
import events.ProgressEvent
import events.TouchProgressEvent
import player.seek.TexturePlayer
import app.media.PreviewLayouter

class FragmentPlay : BaseFragment(),
    TextureView.SurfaceTextureListener,
    SeekBar.OnSeekBarChangeListener,
    View.OnClickListener,
    MediaProgressCallback,
    PlayerManager.PlayerEventListener {

    /**
     * Replaced by setMediaItem; onViewReady puts an empty MediaItem here when none was passed, so
     * the later non-null reads hold after that point.
     */
    private var mediaItem: MediaItem? = null
    private var player: TexturePlayer? = null
    /**
     * Kept so resetPlayer can bind a new player to the same Surface; while it is null, resetPlayer
     * returns without doing anything.
     */
    private var surface: Surface? = null
    private var surfaceView: TextureView? = null
    private var surfaceContainer: View? = null
    /**
     * True while no drag is in progress; onStartTrackingTouch clears it so onProgress stops moving
     * the bar under the finger, and onStopTrackingTouch sets it back.
     */
    private var userSeeking = true
    private var endTimeView: TextView? = null
    private var seekBar: AppCompatSeekBar? = null
    private var seekControl: LinearLayout? = null
    private var playIcon: AppCompatImageView? = null
    private var playMode = 1 // 播放模式：1-截取区间 2-截取区间外 其他-全文
    private var autoPlay = false // 是否自动播放
    private var showPlayControls = true // 是否显示播放控制
    private var accurateSeek = false // 是否使用精确seek预览
    /**
     * Turns a bar value into a player position for the current mode. In mode 1 with trimStart
     * 2000, a bar value of 1000 seeks to 3000.
     */
    private fun seekByProgress(seekTo: Int) {
        if (playMode == 1) {
            // 截取区间：pro -> player.startPosition
            PlayerManager.getInstance().seekTo(seekTo + mediaItem!!.trimStart)
        } else if (playMode == 2) {
            // 截取区间外
            val outLen = (mediaItem!!.effectiveDuration - mediaItem!!.trimStart)
            // Bar values up to the range start map one to one onto player time.
            if (seekTo <= mediaItem!!.trimStart) {
                PlayerManager.getInstance().seekTo(seekTo)
            } else if (seekTo + outLen >= mediaItem!!.effectiveDuration) {
                PlayerManager.getInstance().seekTo(seekTo + outLen)
            }
            // 其留在区间的进度不处理
        } else {
            // 全文
            PlayerManager.getInstance().seekTo(seekTo)
        }
    }

    /**
     * The mode is stored before the early return, so it is kept even when the controls are hidden.
     */
    private fun applyPlayMode(playMode: Int) {
        this.playMode = playMode
        if (!showPlayControls) {
            return
        }
        when (playMode) {
            1 -> {
                // 截取区间
                seekBar!!.max = mediaItem!!.effectiveDuration - mediaItem!!.trimStart
            }

            2 -> {
                // 截取区间外
                seekBar!!.max = mediaItem!!.duration - (mediaItem!!.effectiveDuration - mediaItem!!.trimStart)
            }

            else -> {
                seekBar!!.max = mediaItem!!.duration
            }
        }
        // Only the time text is reset to zero here; the bar's own progress is left as it was.
        updateTimeText(0, seekBar!!.max)
    }

    private fun updateTimeText(progress: Int, duration: Int) {
        if (!showPlayControls || endTimeView == null) {
            return
        }
        endTimeView?.text = "${TimeFormatter.format(progress.toLong())}/${TimeFormatter.format(duration.toLong())}"
    }

    /**
     * The trim start has moved, so it is stored and the bar maximum is recomputed for the mode
     * passed in.
     */
    override fun onPositionChanged(playMode: Int, progress: Int) {
        mediaItem!!.setTrimStart(progress)
        applyPlayMode(playMode)
    }

    /**
     * Every code is handled the same way: an invalid-file toast, then the host activity is closed.
     */
    override fun onStep(code: Int) {
        ToastUtils.show(mActivity, R.string.file_invalid)
        mActivity.finish()
    }

    /**
     * Inverse of seekByProgress. Nothing happens during a drag, so the bar does not jump under the
     * finger.
     */
    override fun onProgress(duration: Int, position: Int) {
        if (!showPlayControls) {
            return
        }
        if (userSeeking) {
            if (playMode == 1) {
                // 截取区间
                seekBar!!.progress = position - mediaItem!!.trimStart
            } else if (playMode == 2) {
                // 截取区间外
                if (position <= mediaItem!!.trimStart) {
                    // position在区间起点之前
                    seekBar!!.progress = position
                } else if (position >= mediaItem!!.effectiveDuration) {
                    // position在区间终点之后
                    seekBar!!.progress = position - (mediaItem!!.effectiveDuration - mediaItem!!.trimStart)
                }
            } else {
                // 全文
                seekBar!!.progress = position
            }
            // 发送播放进度事件
            AppBus.getInstance().post(ProgressEvent(position))
        }
    }

    /**
     * Mode 1 rewinds to the range start; every other mode, including mode 2, rewinds to the file
     * start.
     */
    override fun onFinished() {
        if (!showPlayControls) {
            return
        }
        if (playMode == 1) {
            PlayerManager.getInstance().seekTo(mediaItem!!.trimStart)
            // The bar shows progress relative to the clip start, so it returns to 0.
            seekBar!!.progress = 0
        } else {
            PlayerManager.getInstance().seekTo(0)
            seekBar!!.progress = 0
        }
    }

    override fun onStateChanged(playWhenReady: Boolean) {
        if (!showPlayControls) {
            return
        }
        playIcon!!.isSelected = playWhenReady
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_vta_play
    }

    /**
     * 绑定音频，更新播放器
     */
    override fun onItemSelected(audio: MediaItem) {
        // Lays out the preview and makes the container visible, since onViewReady starts it
        // transparent. The bar maximum always uses the range length, whatever the mode. The seek
        // uses the stored mediaItem's trimStart rather than the argument's.
        PreviewLayouter.layoutPreview(
            mActivity,
            audio, surfaceView, 0
        )

        surfaceContainer!!.alpha = 1f

        if (showPlayControls) {
            seekBar!!.max = audio.effectiveDuration - audio.trimStart
        }
        PlayerManager.getInstance().seekTo(mediaItem!!.trimStart)
    }

    override fun onViewReady(view: View?, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        if (arguments != null) {
            // Missing keys fall back to autoplay on, controls shown and accurate seek off.
            mediaItem = requireArguments().getParcelable("data")
            autoPlay = requireArguments().getBoolean("play", true)
            showPlayControls = requireArguments().getBoolean("showPlayControls", true)
            accurateSeek = requireArguments().getBoolean("accurateSeek", false)
        }

        if (mediaItem == null) {
            mediaItem = MediaItem()
        }
        seekControl = view!!.findViewById(R.id.seek_control)
        surfaceContainer = view.findViewById(R.id.fl_surface)
        surfaceView = view.findViewById(R.id.surface)
        surfaceView!!.surfaceTextureListener = this
        if (showPlayControls) {
            surfaceView!!.setOnClickListener(this)
        }
        surfaceContainer!!.alpha = 0f // 初始透明
        endTimeView = view.findViewById(R.id.end_time)
        seekBar = view.findViewById(R.id.seekbar)
        seekBar!!.setOnSeekBarChangeListener(this)
        // The first maximum is the full duration; applyPlayMode later replaces it once a mode is
        // reported.
        seekBar!!.max = mediaItem!!.duration
        updateTimeText(0, seekBar!!.max)

        playIcon = view.findViewById(R.id.play_icon)
        playIcon!!.setOnClickListener(this)
        // The range calls below reach onPositionChanged/onSizeChanged at once, which set the seek
        // bar, so the views are looked up first.
        player = TexturePlayer()
        // The new player is registered with the manager before the range and listener calls that
        // follow.
        PlayerManager.getInstance().player = player
        PlayerManager.getInstance().setDimensionListener(this)

        // Pushes the item's range to the manager before any media is set; setMediaItem and
        // resetPlayer repeat these two calls in the same order.
        PlayerManager.getInstance().setProgress(mediaItem!!.trimStart)
        PlayerManager.getInstance().setZoom(mediaItem!!.effectiveDuration)
        PlayerManager.getInstance().addListener(this)
        if (showPlayControls) {
            seekControl!!.visibility = View.VISIBLE
        } else {
            seekControl!!.visibility = View.GONE
        }
    }

    /**
     * The play icon and the surface both toggle play and pause. The surface gets this listener
     * only when the controls are shown.
     */
    override fun onClick(v: View) {
        if (!showPlayControls) {
            return
        }
        val id = v.id
        when (id) {
            R.id.play_icon, R.id.surface -> if (PlayerManager.getInstance().isPlaying) {
                PlayerManager.getInstance().pause()
            } else {
                PlayerManager.getInstance().play()
            }
        }
    }

    override fun onDestroyView() {
        // The listeners are removed before release so no callbacks reach this view during teardown
        // or a later screen's player.
        PlayerManager.getInstance().setDimensionListener(null)
        PlayerManager.getInstance().removeListener(this)
        PlayerManager.getInstance().detachView()
        // The manager is detached and released, and the local player reference is dropped, so
        // resetPlayer finds no old player to stop.
        PlayerManager.getInstance().release()
        player = null
        super.onDestroyView()
    }

    @Subscribe
    fun onEventTouch(eventTouchProgress: TouchProgressEvent) {
        if (showPlayControls) {
            throw NullPointerException()
        }
    }

    @Subscribe
    fun onEventVideoSizeChanged(eventVideoSizeChanged: VideoSizeEvent) {
        // A size change copies the new width and height into the item and lays out the preview
        // again.
        val item = mediaItem ?: return
        item.width = eventVideoSizeChanged.width
        item.height = eventVideoSizeChanged.height
        PreviewLayouter.layoutPreview(
            mActivity,
            item, surfaceView, 0
        )
    }

    /**
     * User drags only post the mapped position on AppBus. The player itself seeks once, in
     * onStopTrackingTouch, and the time text follows every change.
     */
    override fun onProgressChanged(
        seekBar: SeekBar?,
        progress: Int,
        fromUser: Boolean
    ) {
        if (!showPlayControls) {
            return
        }
        if (fromUser) {
            var seekTo = progress
            if (playMode == 1) {
                // 截取区间
                seekTo += mediaItem!!.trimStart
            } else if (playMode == 2) {
                // 截取区间外
                if (seekTo > mediaItem!!.trimStart) {
                    // In mode 2, values above trimStart skip the cut range: with range 2000 to
                    // 5000, 4000 posts 7000.
                    seekTo += (mediaItem!!.effectiveDuration - mediaItem!!.trimStart)
                    if (seekTo < mediaItem!!.effectiveDuration) {
                        seekTo = progress
                    }
                }
            }
            // 发布拖动seek进度
            AppBus.getInstance().post(ProgressEvent(seekTo))
        }
        updateTimeText(progress, this.seekBar!!.max)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        if (!showPlayControls) {
            return
        }
        // 正在拖动
        userSeeking = false
    }

    /**
     * Seeks once on release and then lets playback progress drive the bar again.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        if (!showPlayControls) {
            return
        }
        seekByProgress(seekBar.progress)
        updateTimeText(seekBar.progress, this.seekBar!!.max)
        userSeeking = true
    }

    override fun onSurfaceTextureAvailable(
        surfaceTexture: SurfaceTexture,
        width: Int,
        height: Int
    ) {
        // The Surface is kept for resetPlayer. The media is set only now, so playback cannot start
        // before there is something to draw on.
        surface = Surface(surfaceTexture)
        player!!.setSurface(surface)
        PlayerManager.getInstance().setMediaItem(
            mediaItem, autoPlay, accurateSeek
        )
    }

    override fun onSurfaceTextureSizeChanged(
        surface: SurfaceTexture,
        width: Int,
        height: Int
    ) {
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    /**
     * 释放并重建播放器，然后重新加载当前媒体
     */
    fun resetPlayer() {
        // 安全检查
        if (!isAdded || mActivity == null || mActivity.isDestroyed) {
            // Does nothing if the fragment is detached, its activity is gone, or no Surface exists
            // yet.
            return
        }

        val surface = this.surface ?: return
        val playerManager = PlayerManager.getInstance()

        // 安全释放旧 player
        player?.let { oldPlayer ->
            player = null
            // 先断开管理器引用，再停止
            if (playerManager.player === oldPlayer) {
                playerManager.player = null
            }
            oldPlayer.stop()
        } ?: run {
            // 若 fragment 内 player 为空，尝试释放管理器当前 player
            val managed = playerManager.player
            // With no local player, whatever player the manager holds is cleared and stopped, so
            // at most one player is left running.
            if (managed != null) {
                playerManager.player = null
                managed.stop()
            }
        }

        // 创建新播放器并绑定 surface
        player = TexturePlayer().apply {
            // The new player reuses the saved Surface, since the texture will not report itself
            // available again.
            setSurface(surface)
        }

        playerManager.player = player
        // The range and the media are reloaded with the same autoplay and seek flags as the first
        // load.
        playerManager.setProgress(mediaItem!!.trimStart)
        playerManager.setZoom(mediaItem!!.effectiveDuration)
        playerManager.setMediaItem(mediaItem, autoPlay, accurateSeek)
    }

    /**
     * 供外部更新当前播放的 MediaItem
     */
    fun setMediaItem(item: MediaItem?) {
        // A null item is ignored, so the current item and playback are kept.
        if (item == null) {
            return
        }
        mediaItem = item
        PlayerManager.getInstance().setProgress(item.trimStart)
        PlayerManager.getInstance().setZoom(item.effectiveDuration)
        // 根据当前 playMode 更新 seekbar max 和显示
        if (showPlayControls) {
            seekBar?.let {
                when (playMode) {
                    // Same per-mode maximum as applyPlayMode, but here the bar's progress is also
                    // reset to zero.
                    1 -> it.max = (item.effectiveDuration - item.trimStart)
                    2 -> it.max = item.duration - (item.effectiveDuration - item.trimStart)
                    else -> it.max = item.duration
                }
                it.progress = 0
                updateTimeText(0, it.max)

            }
        }

        // 如果 surface 已可用立即播放新 item，否则将在 onSurfaceTextureAvailable 中播放
        if (surfaceView?.isAvailable == true) {
            // If the texture is not ready yet, onSurfaceTextureAvailable loads the stored item
            // later.
            PlayerManager.getInstance().setMediaItem(item, autoPlay, accurateSeek)
        }
    }


    override fun onSizeChanged(playMode: Int, progress: Int) {
        // Differs from onPositionChanged in setting the range end rather than its start. Both then
        // reapply the mode.
        mediaItem!!.setTrimEnd(progress)
        applyPlayMode(playMode)
    }

    companion object {
        /**
         * Always shows the controls; accurateSeek is not put into the arguments, so onViewReady
         * uses its default of false.
         */
        fun newInstance(mediaItem: MediaItem?, play: Boolean): FragmentPlay {
            val fragment = FragmentPlay()
            val bundle = Bundle()
            bundle.putParcelable("data", mediaItem)
            bundle.putBoolean("play", play)
            bundle.putBoolean("showPlayControls", true)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Sets all four argument keys explicitly, unlike newInstance.
         */
        fun newInstanceWithOptions(
            mediaItem: MediaItem?,
            play: Boolean,
            showPlayControls: Boolean,
            accurateSeek: Boolean
        ): FragmentPlay {
            val fragment = FragmentPlay()
            val bundle = Bundle()
            bundle.putParcelable("data", mediaItem)
            bundle.putBoolean("play", play)
            bundle.putBoolean("showPlayControls", showPlayControls)
            bundle.putBoolean("accurateSeek", accurateSeek)
            fragment.arguments = bundle
            return fragment
        }
    }
}

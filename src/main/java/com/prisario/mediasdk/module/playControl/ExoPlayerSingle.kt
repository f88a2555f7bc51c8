/*
 * Wraps one ExoPlayer built on the main looper and queues most control calls as tasks on a
 * main-thread Handler, so they run on the player's own thread in the order they were called. The
 * class listens to its own player's events. It reports item transitions, metadata changes,
 * position jumps and end of playback to AnalyticsTracker. It tells the PlaybackCallback when
 * playback ends or moves to the next item on its own. initPlayer runs during construction, so
 * handler and player are both set before any other call.
 */
package com.prisario.mediasdk.module.playControl

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.Surface
import androidx.annotation.FloatRange
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.module.entity.VideoMediaItem
import java.io.File
import ads2.AppContext

/**
 * 封装播放器
 */
class ExoPlayerSingle(): Player.Listener {

    /**
     * Fired both on the ended state and on each automatic move to the next item, so a playlist can
     * trigger it once per item boundary and again at the end.
     */
    interface PlaybackCallback {
        fun onPlaybackFinished()
    }
    private var callback: PlaybackCallback? = null

    var handler: Handler? = null
        private set
    var player: ExoPlayer? = null
        private set

    init {
        initPlayer()
    }


    fun setCallback(callback: PlaybackCallback?) {
        this.callback = callback
    }

    // 便捷方法
    fun setSpeed(speed: Float) = post { player?.setPlaybackSpeed(speed) }

    fun setSurface(surface: Surface) = post { player?.setVideoSurface(surface) }

    fun setVolume(@FloatRange(from = .0, to = 1.0) volume: Float) = post { player?.volume = volume }

    fun play() = post { player?.play() }

    fun pause() = post { player?.pause() }

    fun stop() = post { player?.stop() }

    /**
     * Runs at once on the calling thread instead of being posted; once player is null, tasks still
     * in the queue do nothing.
     */
    fun release() {
        player?.release()
        player = null
    }

    fun detachListener() {
        player?.removeListener(this)
    }

    fun seekToWindow(windowIndex: Int, positionMs: Long) = post { player?.seekTo(windowIndex, positionMs) }
    fun seekTo(positionMs: Long) = post { player?.seekTo(positionMs) }

    /**
     * Tasks are dropped silently if handler is null; otherwise they run in order on the main
     * thread.
     */
    fun post(task: () -> Unit) {
        handler?.post {
            task()
        }
    }

    /**
     * Items whose final path is null are skipped, and the rest are added after any items already
     * queued rather than replacing them.
     */
    fun loadPlaylist(list: List<VideoMediaItem>, useFinalPath: Boolean) = post {
        list.forEach { item ->
            item.getFinalPath(useFinalPath)?.let {
                player?.addMediaItem(MediaItem.fromUri(Uri.fromFile(File(item.getFinalPath(useFinalPath)))))
            }
        }
        player?.prepare()
        // This posts its own task, so the seek to the start runs on a later handler turn, after
        // prepare.
        seekTo(0)
    }


    override fun onEvents(player: Player, events: Player.Events) {
        super.onEvents(player, events)
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        super.onMediaItemTransition(mediaItem, reason)
        AnalyticsTracker.track()
    }

    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
        super.onMediaMetadataChanged(mediaMetadata)
        AnalyticsTracker.track()
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        if (playbackState == Player.STATE_ENDED) {
            AnalyticsTracker.track()
            callback?.onPlaybackFinished()
        }
    }

    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
        super.onPositionDiscontinuity(oldPosition, newPosition, reason)
        AnalyticsTracker.track()
        // An auto transition means the player moved to the next playlist item by itself.
        if (Player.DISCONTINUITY_REASON_AUTO_TRANSITION == reason) {
            callback?.onPlaybackFinished()
        }
    }

    override fun onTracksChanged(tracks: Tracks) {
        super.onTracksChanged(tracks)
    }

    fun initPlayer() {
        // A second call leaves the existing player and handler in place.
        if (player == null) {
            // The player is built on this same looper, so posted tasks always run on the thread
            // that owns it.
            handler = Handler(Looper.getMainLooper())
            val newPlayer = ExoPlayer.Builder(AppContext.getInstance().context)
                .setLooper(handler!!.looper)
                .build()
            newPlayer.addListener(this)
            // Posted rather than set directly, so the repeat mode takes effect only after the
            // current main-thread work finishes.
            post {
                newPlayer.repeatMode = Player.REPEAT_MODE_OFF
            }
            player = newPlayer
        }
    }

}

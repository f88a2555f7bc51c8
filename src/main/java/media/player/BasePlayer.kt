/*
 * Wraps an Android MediaPlayer that is prepared on a background coroutine at construction and
 * reports play state to a PlayerListener. While playing, a main-looper handler polls every 100 ms
 * and pauses at `duration`, rewinding to the stored `position`, so the two fields bound a playback
 * range. Preparation, start and release share a fair lock. Any caught exception drops the player
 * and reports not playing, and only construction prepares one, so playback stays unavailable
 * afterwards.
 */
package media.player

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.videoeditor.utils.ActivityUtils
import scope.AppScope
import java.util.concurrent.locks.ReentrantLock

open class BasePlayer(dataSource: String?, autoPlay: Boolean) : MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * Null until preparation creates it, and null again after release or a caught error.
     */
    private var player: MediaPlayer? = null
    /**
     * Range start in ms: completion, setPosition and reaching `duration` all rewind here, and
     * playback never updates it.
     */
    private var position = 0
    /**
     * Range end in ms; if it is still 0 when preparation finishes, it takes the media's length.
     */
    var duration = 0
        get() = field
        set(value) {
            field = value
        }

    var listener: PlayerListener? = null
    var errorListener: MediaPlayer.OnErrorListener? = null
    /**
     * Fair lock that serialises preparation, start and release, which run on background
     * coroutines.
     */
    private val lock: ReentrantLock = ReentrantLock(true)

    // Polls the playback position every 100 ms while playing and stops at the end of the range.
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (isPlaying) {
                var position = player?.getCurrentPosition() ?: 0
                // Hitting the end pauses, which stops this loop, and rewinds; for example, with
                // duration 5000 a reading of 5020 is reported as 5000.
                if (position >= duration) {
                    position = duration
                    pausePlayback()
                    seekTo(this@BasePlayer.position)
                } else {
                    sendEmptyMessageDelayed(0, 100)
                }
                listener?.onPositionUpdate(position)
            }
        }
    }
    var dataSource: String? = null

    /**
     * With a null source nothing is ever prepared, and the player stays absent.
     */
    init {
        if (dataSource != null) {
            this.dataSource = dataSource
            ActivityUtils.launch(AppScope, ActivityUtils.WorkDispatchers.background()) {
                prepareSource(dataSource, autoPlay)
            }
        }
    }

    private fun startPlayback() {
        lock.lock()
        try {
            player?.start()
            handler.sendEmptyMessage(0)
            // Listener notifications are posted to the main looper rather than called on this
            // background thread.
            notifyListener(true)
        } catch (e: Exception) {
            e.printStackTrace()
            resetOnError()
        } finally {
            lock.unlock()
        }
    }

    private fun releasePlayer() {
        lock.lock()
        try {
            if (hasPlayer()) {
                // Stops the poll loop and reports not playing before the player is torn down.
                pausePlayback()
                player?.stop()
                player?.reset()
                player?.release()
                player = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            lock.unlock()
        }
    }

    private fun notifyListener(playing: Boolean) {
        handler.post(Runnable { dispatchPlaying(playing) })
    }

    private fun dispatchPlaying(playing: Boolean) {
        listener?.onPlayingChanged(playing)
    }

    private fun resetOnError() {
        // After this, hasPlayer checks fail, so toggling and seeking do nothing.
        player = null
        notifyListener(false)
    }

    private fun prepareSource(dataSource: String?, autoPlay: Boolean) {
        lock.lock()
        try {
            player = MediaPlayer()
            player!!.setOnCompletionListener { mp -> dispatchCompletion(mp) }
            player?.setOnErrorListener { mp, what, extra -> dispatchError(mp, what, extra) }
            player?.setDataSource(dataSource)
            // Set before the blocking prepare() so that autoplay and the duration lookup run once
            // the media is ready.
            player?.setOnPreparedListener { mp -> this@BasePlayer.onPrepared(autoPlay, mp) }
            player?.prepare()
        } catch (e: Exception) {
            e.printStackTrace()
            resetOnError()
        } finally {
            lock.unlock()
        }
    }

    private fun dispatchCompletion(mp: MediaPlayer) {
        onCompletion(mp)
    }

    private fun dispatchError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        return onError(mp, what, extra)
    }

    private fun onPrepared(autoPlay: Boolean, mp: MediaPlayer) {
        if (player != null) {
            player!!.setVolume(1f, 1f)
            if (autoPlay) togglePlayback()
            // A duration already set by setState or updateDuration is kept.
            if (duration == 0) duration = player?.getDuration() ?: 0
        }
    }

    fun togglePlayback() {
        try {
            // Each branch reports its new state, and only resuming restarts the poll.
            handler.removeMessages(0)
            if (hasPlayer()) {
                if (isPlaying) {
                    player?.pause()
                    notifyListener(false)
                } else {
                    player?.start()
                    notifyListener(true)
                    handler.sendEmptyMessage(0)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            resetOnError()
        }
    }

    open fun release() {
        // Tear-down is asynchronous, so the player can still exist briefly after this returns.
        ActivityUtils.launch(AppScope, ActivityUtils.WorkDispatchers.background()) {
            releasePlayer()
        }
    }

    fun clearListeners() {
        listener = null
        errorListener = null
    }

    fun getPosition(): Int {
        return position
    }

    fun seekTo(position: Int) {
        try {
            if (hasPlayer()) player?.seekTo(position)
        } catch (e: Exception) {
            e.printStackTrace()
            resetOnError()
        }
    }

    fun seekAndPlay(position: Int) {
        try {
            if (hasPlayer()) {
                handler.removeMessages(0)
                if (isPlaying) player?.pause()
                player?.seekTo(position)
                player?.start()
                handler.sendEmptyMessage(0)
                notifyListener(true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            resetOnError()
        }
    }

    /**
     * Parks the player, paused, at the range start, then reports the new range.
     */
    fun updateDuration(duration: Int) {
        this.duration = duration
        pausePlayback()
        seekTo(position)
        listener?.onProgressChanged(this.position, this.duration)
    }

    fun setPosition(position: Int) {
        this.position = position
        pausePlayback()
        seekTo(this.position)
        listener?.onProgressChanged(this.position, duration)
    }

    fun setState(position: Int, duration: Int) {
        this.position = position
        this.duration = duration
    }

    /**
     * Live player position, or 0 without a player; getPosition instead returns the stored range
     * start.
     */
    fun getCurrentPosition(): Long {
        return player?.getCurrentPosition()?.toLong() ?: 0L
    }

    fun getPlayerDuration() : Int {
        return if (hasPlayer()) this.player?.getDuration() ?: 0 else 0
    }

    override fun onCompletion(mp: MediaPlayer) {
        // At completion the player is no longer playing, so pausePlayback reports nothing, and the
        // explicit notify below is needed.
        pausePlayback()
        seekTo(position)
        notifyListener(false)
    }

    /**
     * Returns true only when errorListener handles the error; false lets MediaPlayer go on to call
     * onCompletion.
     */
    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        AnalyticsTracker.getDefault()
        return errorListener != null && errorListener!!.onError(mp, what, extra)
    }

    val isPlaying: Boolean
        get() = hasPlayer() && (player?.isPlaying() ?: false)

    fun hasPlayer(): Boolean {
        return player != null
    }

    fun pausePlayback() {
        try {
            handler.removeMessages(0)
            if (isPlaying) {
                player?.pause()
                notifyListener(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            resetOnError()
        }
    }

    fun play() {
        // Runs start under the lock on a background coroutine, without checking whether playback
        // is already running.
        ActivityUtils.launch(AppScope, ActivityUtils.WorkDispatchers.background()) {
            startPlayback()
        }
    }

    /**
     * onPositionUpdate and onPlayingChanged arrive on the main looper, while onProgressChanged
     * runs on whichever thread calls setPosition or updateDuration.
     */
    interface PlayerListener {
        fun onPlayingChanged(playing: Boolean)
        fun onProgressChanged(position: Int, duration: Int)
        fun onPositionUpdate(position: Int)
    }
}

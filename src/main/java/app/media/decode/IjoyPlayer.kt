/*
 * Wraps one of two playback implementations chosen by `type` and forwards `PlaybackController`
 * calls to it. Type 1 picks `AlternatePlayer`; 0 or any other value picks `IjkPlayer`. Most calls
 * run synchronously on the caller's thread. `seek`, `release`, `onDestroy` and `setVolume` are
 * instead launched on a main-dispatcher scope, so they take effect later on the main thread. Later
 * source changes reach only an `AlternatePlayer` delegate.
 */
package app.media.decode

import android.graphics.SurfaceTexture
import android.view.Surface
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IjoyPlayer(
    private val type: Int,
    private val param: PlayParams,
    private var source: DecoderCallback?,
    private val listener: DecoderCallback.PlaybackListenerAdapter?,
) : PlaybackController {

    /**
     * Set only by `release()` and read only through `isReleased()`; `onDestroy` leaves it
     * unchanged.
     */
    private var released = false
    /**
     * Both delegates get the same params and initial source; only `AlternatePlayer` also receives
     * the listener.
     */
    private val delegate: PlaybackController = when (type) {
        0 -> IjkPlayer(param, source)
        1 -> AlternatePlayer(param, source, listener)
        else -> IjkPlayer(param, source)
    }

    /**
     * Initializers run in declaration order, so `delegate` exists here. `setSource` touches only
     * `source` and `delegate`, so `job` and `scope`, declared below, are not needed yet.
     */
    init {
        // hand the initial source to the delegate as well
        setSource(source)
    }

    private val job = SupervisorJob()
    /**
     * With a `SupervisorJob`, one failing launched call does not cancel the others; `getJob`
     * exposes it to callers.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    fun getJob(): Job = job

    fun onStart() {
    }

    override fun prepare() {
        delegate.prepare()
    }

    fun setSource(s: DecoderCallback?) {
        source = s
        (delegate as? AlternatePlayer)?.setSource(s)
    }

    override fun start() {
        delegate.start()
    }

    override fun setSpeed(speed: Float) {
        delegate.setSpeed(speed)
    }

    override fun reset() {
        delegate.reset()
    }

    override fun seek(position: Long) {
        // Runs after this returns, so an immediate `getCurrentPosition()` may not reflect the new
        // position yet.
        scope.launch { player.seek(position) }
    }

    override fun getCurrentPosition(): Long {
        return delegate.getCurrentPosition()
    }

    fun resumeIfPaused() {
        // For example, when paused `isPlaying()` is false and `resume()` runs; when already
        // playing, nothing happens.
        if (!isPlaying()) resume()
    }

    override fun isPlaying(): Boolean {
        return delegate.isPlaying()
        
    }

    override fun stopPlayback() {
        delegate.stopPlayback()
    }

    override fun onDestroy() {
        scope.launch {
            // Release runs first, then cancelling the job stops any coroutines still queued on
            // `scope`.
            player.release()
            job.cancel()
        }
    }

    val player get() = delegate

    override fun pause() {
        delegate.pause()
    }

    fun isReleased(): Boolean = released

    override fun release() {
        // The flag flips immediately, before the launched release has actually run.
        released = true
        scope.launch {
            player.release()
        }
    }

    override fun resume() {
        delegate.resume()
    }

    override fun setSurface(surface: Surface?) {
        delegate.setSurface(surface)
    }

    override fun setVolume(v: Float) {
        // The three prints show the thread of each stage: the caller, then main, then an IO
        // worker.
        println("${Thread.currentThread().name} 1set volume")
        scope.launch {
            println("${Thread.currentThread().name} 2set volume")
            player.setVolume(v)
            withContext(Dispatchers.IO) {
                println("${Thread.currentThread().name} 3set volume")
            }
        }
    }

     override fun setRect(x: Int, y: Int, w: Int, h: Int, cropEndTime: Int, minZ: Int) {
        delegate.setRect(x, y, w, h, cropEndTime, minZ)
    }

    companion object

    data class PlayParams(
        var path: String,
        var speed: Float = 1f,
        var volume: Float = 1f,
        var removeSound: Boolean = false,
        var isLoop: Boolean = false,
        var autoPlay: Boolean = false,
        var audioDisable: Boolean = false,
        var width: Int,
        var height: Int,
        var surfac: Surface?,
        var isMurging: Boolean,
        var surfaceTexture: SurfaceTexture?,
        var accurateSeek: Boolean = true,
        var nextPrepare: Boolean = false,
        var seekOnStart: Long = 0
    ) {
      /**
       * Empty path, zero size and null surfaces; `nextPrepare` and `seekOnStart` keep their
       * defaults.
       */
      constructor() : this("", 1f, 1f, false, false, false, false, 0, 0, null, false, null, true)
    }
}

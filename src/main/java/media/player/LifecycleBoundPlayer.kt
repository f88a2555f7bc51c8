/*
 * Ties a BasePlayer to a Lifecycle: it pauses on ON_PAUSE, and on ON_DESTROY it releases the
 * player, unregisters the observer and clears the listeners.
 */
package media.player

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * A null data source throws NullPointerException here, before any preparation starts.
 */
class LifecycleBoundPlayer(private val lifecycle: Lifecycle, dataSource: String?, autoPlay: Boolean) : BasePlayer(dataSource!!, autoPlay) {
    private val observer: LifecycleEventObserver = lifecycleEventObserver(this)

    init {
        lifecycle.addObserver(observer)
    }

    override fun release() {
        super.release()
        lifecycle.removeObserver(observer)
    }

    companion object {
        /**
         * Holds the player until the observer is removed; other events, such as ON_STOP, leave
         * playback running.
         */
        private fun lifecycleEventObserver(player: LifecycleBoundPlayer) = LifecycleEventObserver { source, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> {
                    player.pausePlayback()
                }
                Lifecycle.Event.ON_DESTROY -> {
                    player.release()
                    player.clearListeners()
                }
                else -> Unit
            }
        }
    }
}

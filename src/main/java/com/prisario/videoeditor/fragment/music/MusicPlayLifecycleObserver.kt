/*
 * Releases the fragment's music player when the observed lifecycle stops or is destroyed, then
 * removes itself, so each registration releases at most once.
 */
package com.prisario.videoeditor.fragment.music

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.prisario.videoeditor.behavior.MusicPlayBehavior

/**
 * Releases the music player once the owner stops or is destroyed, then unregisters itself.
 */
class MusicPlayLifecycleObserver(private val fragment: MusicListFragment) : LifecycleEventObserver {
    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        // Other events are ignored; a null behavior skips the release but the observer is still
        // removed.
        if (event == Lifecycle.Event.ON_STOP || event == Lifecycle.Event.ON_DESTROY) {
            val behavior: MusicPlayBehavior? = fragment.musicPlayBehavior
            behavior?.releaseMusic()
            source.lifecycle.removeObserver(this)
        }
    }
}

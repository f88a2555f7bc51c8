/*
 * Lifecycle observer that refreshes the music fragment's selected track on its first ON_START,
 * then unregisters itself so later starts do nothing.
 */
package com.prisario.videoeditor.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.prisario.videoeditor.fragment.editorviewpager.BottomSelectMusicFragment

class MusicStartObserver(private val fragment: BottomSelectMusicFragment) : LifecycleObserver {
    
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        fragment.updateSelectedMusic()
        fragment.lifecycle.removeObserver(this)
    }
}

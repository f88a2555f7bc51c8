/*
 * Forwards the owner's pause and resume events to the WebpThemeHolder so it stops or starts its
 * animated previews.
 */
package com.prisario.videoeditor.adapter.holder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class PlaybackLifecycleObserver: LifecycleEventObserver{
    /**
     * Must be assigned before the first pause or resume event reaches this observer, or reading it
     * throws.
     */
    lateinit var holder: WebpThemeHolder
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_RESUME) {
            holder.updateAnimatedDrawables(event == Lifecycle.Event.ON_RESUME)
        }
    }
}

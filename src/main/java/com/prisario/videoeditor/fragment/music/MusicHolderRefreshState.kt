package com.prisario.videoeditor.fragment.music

import com.prisario.mediasdk.common.utils.TimeUtils
import com.prisario.videoeditor.entity.MusicEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import registry.MusicPreviewRegistry

/**
 * Refreshes the state, duration and size shown by a music item. Items that are not
 * online tracks, or any item outside the first tab, get state 3.
 */
suspend fun refreshMusicHolderState(
    fragment: MusicListFragment,
    holder: MusicListFragment.MusicHolder
) {
    // Only http paths outside tab 0 load their state online; every other item, including any on
    // tab 0, falls to state 3.
    val path = holder.musicEntity?.path
    if (fragment.currentTab != 0 && path != null && path.startsWith("http")) {
        // The duration is boxed so the background load can write a new value that is read back
        // after it returns.
        val duration = Ref.LongRef()
        duration.element = checkNotNull(holder.musicEntity).duration
        val state = withContext(Dispatchers.IO) {
            // Resolves the item's state and may update the duration
            holder.loadOnlineState(duration)
        }
        holder.stateView.setState(state)
        // Registered under the entity's path after the state is set, so lookups by path reach this
        // holder.
        MusicPreviewRegistry.register(checkNotNull(holder.musicEntity).path, holder)
        holder.durationView.text = TimeUtils.formatDuration(duration.element)
        // A size of 0 means not yet known, so it is fetched only then, off the main thread.
        if (checkNotNull(holder.musicEntity).size == 0L) {
            withContext(Dispatchers.IO) {
                holder.loadSize()
            }
        }
        holder.notifyStateChanged()
    } else {
        // State 3 is set straight away with no background work.
        holder.stateView.setState(3)
        holder.notifyStateChanged()
    }
}

/*
 * Applies an original-audio toggle: it publishes a flag to the editor view model, shows a toast
 * for the new state, then refreshes the voice icons on whichever of the recent and library
 * fragments exist.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.Event.OriginalAudioEvent
import kotlinx.coroutines.CoroutineScope
import media.moviestudio.video.maker.R
import toast.ToastUtils

internal class RemoveOriginMusicContinuation(
    private val event: OriginalAudioEvent,
    private val fragment: EditMusicFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // 1 while the original voice is kept, 0 once it is closed
        val removeVocal = if (!event.isOriginClosed()) 1 else 0
        fragment.editorViewModel.position.emit(removeVocal)
        if (event.isOriginClosed()) {
            ToastUtils.show(fragment.hostActivity, fragment.getString(R.string.origin_voice_close))
        } else {
            ToastUtils.show(fragment.hostActivity, fragment.getString(R.string.recover_voice_close))
        }
        // Both icons get true while the original voice is kept, the same case that emits 1 above.
        fragment.recentFragment?.updateVoiceIcon(!event.isOriginClosed())
        fragment.libraryFragment?.setVolumeIcon(!event.isOriginClosed())
    }
}

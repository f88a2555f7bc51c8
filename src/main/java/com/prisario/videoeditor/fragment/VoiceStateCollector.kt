/*
 * Ignores each emitted boolean and only asks the fragment to refresh its music state.
 */
package com.prisario.videoeditor.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class VoiceStateCollector(private val fragment: EditMusicFragment) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        fragment.updateMusicUpdate(null)
    }
}

package com.prisario.videoeditor.activity

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

// Emits a tick every 40 ms while the player is playing.
internal suspend fun ThemePreviewActivity.collectSeekbar(collector: FlowCollector<Unit>) {
    // Never returns; the loop ends only when the collecting coroutine is cancelled, at emit or
    // delay.
    while (true) {
        player?.also { player ->
            if (player.isPlaying) {
                collector.emit(Unit)
            }
        }
        delay(40)
    }
}

package com.prisario.videoeditor.activity.videotrim

import com.prisario.videoeditor.Event.MediaSetSelectedEvent
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel

internal fun VideoTrimActivity.OnMediaSetSelectedTask(
    event: MediaSetSelectedEvent
) {
    // Mode -1 uses scope 10; any other mode uses scope 11, before the set loads.
    if (currentMediaMode() == -1) {
        (viewModel as LoadMediaViewModel).setScope(10)
    } else {
        (viewModel as LoadMediaViewModel).setScope(11)
    }
    (viewModel as LoadMediaViewModel).loadMediaSet(
        currentMediaMode(),
        event.name
    )
}

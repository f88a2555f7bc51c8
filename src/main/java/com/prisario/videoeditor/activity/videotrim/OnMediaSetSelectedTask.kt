/*
 * Loads the chosen media folder into the view model, after setting the scope from the event ID.
 */
package com.prisario.videoeditor.activity.videotrim

import com.prisario.videoeditor.Event.MediaSetSelectedEvent
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel

internal fun VideoTrimActivity.OnMediaSetSelectedTask(
    event: MediaSetSelectedEvent
) {
    // An ID of -1 sets scope 10, and any other ID, such as 5, sets scope 11.
    if (event.id == -1) {
        (getViewModel() as LoadMediaViewModel).scope = 10
    } else {
        (getViewModel() as LoadMediaViewModel).scope = 11
    }
    (getViewModel() as LoadMediaViewModel).loadFolder(
        event.id,
        event.name
    )
}

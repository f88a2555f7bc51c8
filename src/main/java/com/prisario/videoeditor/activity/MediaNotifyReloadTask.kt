/*
 * Loads the media entities for the event's date from the activity's view model and passes them to
 * the activity for processing.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.Event.MediaNotifyEvent

class MediaNotifyReloadTask(
    private val activity: SelectClipActivity,
    private val event: MediaNotifyEvent,
) {

    suspend fun run() {
        val entities = activity.getViewModel().getEntitiesByDate(event.date)
        if (event.isVideoMode) {
            activity.processEntities(entities)
        } else {
            activity.processEntities(entities)
        }
    }
}

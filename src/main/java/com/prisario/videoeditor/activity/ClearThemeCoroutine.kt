/*
 * Asks the repository to clear the theme, passing the reset flag through, and loads the returned
 * media list, widget map and audio list into the editor preview.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.databinding.ActivityEditorLayoutBinding
import com.prisario.videoeditor.entity.MediaDataRepository

internal fun clearThemeCoroutine(activity: EditorActivity, isReset: Boolean) {
    val mediaItems = MediaDataRepository.clearThemeNone(isReset)
    (activity.binding as ActivityEditorLayoutBinding).mediaPreview.setDataSource(mediaItems, MediaDataRepository.widgetMimaps, MediaDataRepository.audioList, null)
}

/*
 * Passes the activity and intent to the repository's media-opening call.
 */
package com.prisario.videoeditor.activity

import android.content.Intent
import com.prisario.videoeditor.entity.MediaDataRepository

internal fun openMediaCoroutine(activity: EditorActivity, intent: Intent) {
    MediaDataRepository.openByEtraMedia(activity, intent)
}

/*
 * Turns the URI of the clip's first item into a media entity and ignores any further items.
 */
package com.prisario.videoeditor.activity.videotrim

import android.content.ClipData
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.utils.MediaUriParser

internal fun VideoTrimActivity.MediaEntityFromClipLoader(clip: ClipData): MediaEntity? {
    // Fails when the clip has no items.
    return MediaUriParser.parse(this, clip.getItemAt(0).uri)
}

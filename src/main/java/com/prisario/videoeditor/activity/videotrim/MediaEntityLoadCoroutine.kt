/*
 * Builds a MediaEntity from a Uri by passing the activity as context to MediaUriParser.
 */
package com.prisario.videoeditor.activity.videotrim

import android.net.Uri

import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.utils.MediaUriParser

internal fun VideoTrimActivity.loadMediaEntity(uri: Uri): MediaEntity{
    return MediaUriParser.parse(this, uri)
}

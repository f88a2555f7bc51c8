/*
 * Turns the given uri into a MediaEntity through MediaUriParser. The result may be null, and
 * ScanCompletedHandlerTask asserts that it is not.
 */
package com.prisario.videoeditor.activity

import android.net.Uri
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.utils.MediaUriParser

class ScannedMediaQueryTask(
    private val activity: SelectClipActivity,
    private val uri: Uri,
) {

    suspend fun run(): MediaEntity? {
        return MediaUriParser.parse(
            activity,
            uri,
        )
    }
}

/*
 * Publishes a deleted file to MediaDataRepository.fileDeleteFlow, suspending while emit does.
 */
package com.prisario.videoeditor.entity

import java.io.File

internal suspend fun emitGooglePhotoDelete(file: File) {
    MediaDataRepository.fileDeleteFlow.emit(file)
}

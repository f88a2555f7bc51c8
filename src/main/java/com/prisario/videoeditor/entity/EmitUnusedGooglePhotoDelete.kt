/*
 * Emits the file on MediaDataRepository.fileDeleteFlow, the same flow emitGooglePhotoDelete uses.
 */
package com.prisario.videoeditor.entity

import java.io.File

internal suspend fun emitUnusedGooglePhotoDelete(file: File) {
    MediaDataRepository.fileDeleteFlow.emit(file)
}

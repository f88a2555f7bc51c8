/*
 * Sends a deleted file into the repository's shared delete flow; emit may suspend.
 */
package com.prisario.videoeditor.entity

import java.io.File

internal suspend fun emitFileDelete(file: File) {
    MediaDataRepository.fileDeleteFlow.emit(file)
}

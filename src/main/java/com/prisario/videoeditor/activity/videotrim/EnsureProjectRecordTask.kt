/*
 * Runs EnsureProjectRecord on the Default dispatcher and suspends the caller until it finishes.
 */
package com.prisario.videoeditor.activity.videotrim

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun EnsureProjectRecordTask() {
    withContext(Dispatchers.Default) {
        EnsureProjectRecord()
    }
}

/*
 * Runs processEntities on the IO dispatcher for the given entities, suspending the caller until it
 * finishes.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.entity.MediaEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun SelectClipActivity.ConfirmSaveAction(list: List<MediaEntity>) {
    withContext(Dispatchers.IO) {
        processEntities(list)
    }
}

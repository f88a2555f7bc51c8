/*
 * Saves repository data locally on whichever thread calls it.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.entity.MediaDataRepository

internal fun saveLocalAfterObserveCoroutine() {
    MediaDataRepository.save2Local()
}

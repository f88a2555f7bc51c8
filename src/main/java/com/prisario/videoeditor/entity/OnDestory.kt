/*
 * Tears down repository state. Bitmap recycling starts asynchronously in the receiver scope, while
 * thread cleanup and the callback run right away.
 */
package com.prisario.videoeditor.entity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal fun CoroutineScope.onDestory(onDestroy: (() -> Unit)?){
    synchronized(this@onDestory) {
        // The result is never awaited, so the callback may run before recycling finishes.
        async {
            MediaDataRepository.recyleBitmaps()
        }
        MediaDataRepository.onDestroyCurrentThread()
        onDestroy?.invoke()
    }
}

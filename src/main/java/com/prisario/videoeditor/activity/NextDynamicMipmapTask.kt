/*
 * Records an analytics event while holding the repository's dynamic mipmap load lock, then always
 * returns null.
 */
package com.prisario.videoeditor.activity

import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.videoeditor.entity.MediaDataRepository

// 加载动态
class NextDynamicMipmapTask {

    suspend fun run(): Int? {
        synchronized(MediaDataRepository.dynamicMipmapsLoadLock) {
            AnalyticsTracker.track()
        }
        return null
    }
}

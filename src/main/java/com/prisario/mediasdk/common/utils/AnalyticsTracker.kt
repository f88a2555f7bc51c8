package com.prisario.mediasdk.common.utils

class AnalyticsTracker {

    companion object DebugLogger {
        // 未提供实例，始终返回 null
        @JvmStatic
        fun getDefault(): AnalyticsTracker? = null
    }
}

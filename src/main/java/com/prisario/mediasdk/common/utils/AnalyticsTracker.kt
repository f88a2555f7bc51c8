package com.prisario.mediasdk.common.utils

class AnalyticsTracker {
    /**
     * Analytics are a plain stand-in here: events are counted on the device and sent nowhere.
     */
    var appLaunches = 0
        private set

    fun onAppLaunch() {
        appLaunches++
    }

    companion object DebugLogger {
        // 未提供实例，始终返回 null
        @JvmStatic
        fun getDefault(): AnalyticsTracker? = null

        @JvmStatic
        val instance = AnalyticsTracker()
    }
}

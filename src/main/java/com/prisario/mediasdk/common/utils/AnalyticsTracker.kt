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

    var events = 0
        private set

    var migrations = 0
        private set

    var blockingCalls = 0
        private set

    companion object DebugLogger {
        // 未提供实例，始终返回 null
        @JvmStatic
        fun getDefault(): AnalyticsTracker? = null

        @JvmStatic
        val instance = AnalyticsTracker()

        /** An event of the drafts and their files (deletes, loads). */
        fun track() {
            instance.events++
        }

        /** One step of DaoSession's database migrations ran. */
        fun onMigration() {
            instance.migrations++
        }

        /** A caller waited for the next draft serial instead of taking a ready one. */
        fun recordBlockingCall() {
            instance.blockingCalls++
        }
    }
}

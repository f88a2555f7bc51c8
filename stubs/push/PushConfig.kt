// Stand-in for the push-notification SDK's configuration (the push service is not rebuilt here).
package push

class PushConfig private constructor(
    val appIcon: Int,
    val notificationIcon: Int,
    val launchActivity: Class<*>?,
    val configPath: String?,
    val cachePath: String?,
) {
    class Builder {
        private var appIcon = 0
        private var notificationIcon = 0
        private var launchActivity: Class<*>? = null
        private var configPath: String? = null
        private var cachePath: String? = null

        fun setAppIcon(icon: Int) = apply { appIcon = icon }
        fun setNotificationIcon(icon: Int) = apply { notificationIcon = icon }
        fun setLaunchActivity(activity: Class<*>) = apply { launchActivity = activity }
        fun setConfigPath(path: String) = apply { configPath = path }
        fun setCachePath(path: String) = apply { cachePath = path }
        fun build() = PushConfig(appIcon, notificationIcon, launchActivity, configPath, cachePath)
    }
}

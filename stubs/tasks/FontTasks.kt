package tasks

/**
 * Stand-in for the font SDK's background tasks (fetching and cleaning the online font packs; its
 * server is not available): start-up fetches nothing and reports done to the callback at once,
 * shut-down has nothing to stop.
 */
object FontTasks {
    @JvmStatic
    fun runStartup(force: Boolean, callback: Runnable?) {
        callback?.run()
    }

    @JvmStatic
    fun runShutdown() {
    }
}

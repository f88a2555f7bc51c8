// Stand-in for the start-up task runner of the app's SDK: the tasks it ran are not known, so it
// only records that the runs happened.
package startup

object StartupTasks {
    var initialized = false
        private set
    var runs = 0
        private set

    @JvmStatic
    fun init() {
        initialized = true
    }

    fun runPrimary() {
        runs++
    }

    fun runSecondary() {
        runs++
    }
}

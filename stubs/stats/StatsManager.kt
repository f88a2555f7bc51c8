// Stand-in for the usage-statistics SDK (analytics are not rebuilt here): it records the
// configuration and reports nothing.
package stats

class StatsManager private constructor() {
    var config: Any? = null
        private set

    fun init(config: Any?) {
        this.config = config
    }

    companion object {
        private val instance = StatsManager()

        @JvmStatic
        fun getInstance() = instance
    }
}

// Stand-in for the remote-resource SDK's data manager (its server can't be had here): load()
// has nothing remote to load.
package data

class DataManager private constructor() {
    var loaded = false
        private set

    fun load() {
        loaded = true
    }

    companion object {
        private val instance = DataManager()

        @JvmStatic
        fun getInstance() = instance
    }
}

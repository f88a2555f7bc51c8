// Stand-in for the push-notification SDK (no push service can be had here): it keeps the
// configuration it is given and receives no messages.
package push

class PushManager private constructor() {
    var config: PushConfig? = null
        private set

    fun init(config: PushConfig) {
        this.config = config
    }

    companion object {
        private val instance = PushManager()

        @JvmStatic
        fun getInstance() = instance
    }
}

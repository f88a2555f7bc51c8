// Stand-in for the ad/analytics SDK manager (the SDK is not rebuilt here): it keeps the context
// and the last configuration applied, and starts no service.
package sdk

import android.content.Context

class SdkManager private constructor() {
    var context: Context? = null
        private set

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    companion object {
        private val instance = SdkManager()

        var config: Any? = null
            private set

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun applyConfig(context: Context, config: Any) {
            instance.init(context)
            this.config = config
        }
    }
}

// Stand-in for the remote-resource SDK's loader (its server can't be had here): it keeps the
// configuration and fetches nothing.
package loader

import android.content.Context
import config.LoaderConfig

object ResourceLoader {
    var config: LoaderConfig? = null
        private set

    @JvmStatic
    fun init(context: Context, config: LoaderConfig) {
        this.config = config
    }
}

// Stand-in for the remote-resource SDK's loader configuration (its server can't be had here).
package config

import provider.ResourceProvider

class LoaderConfig {
    var code = 0
        private set
    var provider: ResourceProvider? = null
        private set
    var enabled = false
        private set

    fun setCode(code: Int) = apply { this.code = code }
    fun setProvider(provider: ResourceProvider) = apply { this.provider = provider }
    fun setEnabled(enabled: Boolean) = apply { this.enabled = enabled }
}

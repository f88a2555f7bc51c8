package app.reference

import com.facebook.common.references.SharedReference

class NoOpReleaseListener : ReleaseListener {
    /**
     * Every release is ignored.
     */
    override fun onReleased(reference: SharedReference<Any>, unused: Throwable?) {}

    /**
     * Always reports disabled.
     */
    override fun isEnabled(): Boolean {
        return false
    }
}

/*
 * Handles reference leak reports by ignoring them and asks for no stack trace to be captured.
 */
package app.reference

import com.facebook.common.references.CloseableReference
import com.facebook.common.references.SharedReference

class NoOpReleaseListener : CloseableReference.LeakHandler {
    override fun reportLeak(reference: SharedReference<Any>, unused: Throwable?) {}

    override fun requiresStacktrace(): Boolean {
        return false
    }
}

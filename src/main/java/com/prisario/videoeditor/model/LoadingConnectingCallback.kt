/*
 * Links a media codec connection to the activity's loading indicator. onConnecting parks a
 * coroutine until onDisconnected resumes it or five seconds pass.
 */
package com.prisario.videoeditor.model

import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.module.mediacodec.MediaCodecManager2
import com.prisario.videoeditor.base.BaseActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class LoadingConnectingCallback(val activity: BaseActivity) : MediaCodecManager2.ConnectingCallback {

    /**
     * Set by the waiting coroutine and cleared on disconnect or timeout.
     */
    var continuation: Continuation<Unit>? = null

    override fun onConnecting() {
        // The loading indicator is shown before waiting and hidden on disconnect or timeout.
        activity.showLoading("")
        activity.lifecycleScope.launch {
            withTimeoutOrNull(5000L) {
                suspendCancellableCoroutine<Unit> {
                    continuation = it
                }
            } ?: run {
                // This is reached only on timeout, since a resumed wait yields Unit rather than
                // null.
                activity.hideLoading()
                continuation = null
            }

        }
    }

    override fun onDisconnected() {
        activity.hideLoading()
        // Resuming makes withTimeoutOrNull return Unit, so the timeout branch does not hide the
        // loading a second time.
        continuation?.resume(Unit)
        continuation = null

    }
}

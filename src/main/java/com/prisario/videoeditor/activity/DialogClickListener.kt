/*
 * Turns the first click or dismissal of the ad dialog into a Boolean that resumes a suspended
 * coroutine: true when the clicked view is the target, false otherwise.
 */
package com.prisario.videoeditor.activity

import android.view.View
import android.widget.TextView

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class DialogClickListener(
    private val target: TextView,
    private val continuation: Continuation<Boolean>,
    private val activity: SelectClipActivity
) : View.OnClickListener {
    private var result: Boolean? = null

    override fun onClick(view: View?) {
        // Resume only once; a dismiss without a click counts as "not the target".
        if (result == null) {
            val same = view == target
            continuation.resume(same)
            this.result = same
        }
        // A null view comes from a dismissal, so the dialog is already closing.
        if (view != null) {
            activity.getAdDialog()?.dismiss()
        }
    }
}

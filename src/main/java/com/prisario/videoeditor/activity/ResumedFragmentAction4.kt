/*
 * Callback that calls notifyStateChanged and then onDelete on the activity's material fragment,
 * and does nothing when it is null.
 */
package com.prisario.videoeditor.activity

class ResumedFragmentAction4(private val activity: SelectClipActivity) : () -> Unit {
    override fun invoke() {
        val materialFragment = activity.materialFragment
        if (materialFragment != null) {
            materialFragment.notifyStateChanged()
            materialFragment.onDelete()
        }
    }
}

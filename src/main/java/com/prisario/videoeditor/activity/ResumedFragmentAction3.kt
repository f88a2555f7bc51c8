/*
 * Callback that calls onStart on the media fragment, then notifyStateChanged and onDelete on the
 * material fragment, skipping any fragment that is null.
 */
package com.prisario.videoeditor.activity

class ResumedFragmentAction3(private val activity: SelectClipActivity) : () -> Unit {
    override fun invoke() {
        activity.mediaFragment?.onStart()
        val materialFragment = activity.materialFragment
        if (materialFragment != null) {
            materialFragment.notifyStateChanged()
            materialFragment.onDelete()
        }
    }
}

package com.prisario.videoeditor.activity

/**
 * Does nothing when no material fragment exists.
 */
class ResumedFragmentAction4(private val activity: SelectClipActivity) : () -> Unit {
    override fun invoke() {
        val materialFragment = activity.getMaterialFragment()
        if (materialFragment != null) {
            materialFragment.notifyStateChanged()
            materialFragment.onDelete()
        }
    }
}

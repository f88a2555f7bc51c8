package com.prisario.videoeditor.fragment.music

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the view model store of the fragment's activity.
 */
class ActivityViewModelStoreSupplier(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // This throws if the fragment is not attached, so it must only be called while the
        // fragment is attached.
        val requireActivity = fragment.requireActivity()
        return requireActivity.viewModelStore
    }
}

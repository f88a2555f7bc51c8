/*
 * Ties the gallery holder's list refresh to the fragment's view lifecycle and suspends until that
 * lifecycle is destroyed.
 */
package com.prisario.videoeditor.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal object GalleryStickerBindTask {
    suspend operator fun invoke(dialogFragment: MyStickerDialogFragment,holder: MyStickerDialogFragment.StickerTypeAdapter.GalleryStickerHolder) {
        // Reloads the gallery list each time the view is resumed
        dialogFragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(
            Lifecycle.State.RESUMED)
        {
            // If the view drops below RESUMED during the load, this run is cancelled before the
            // list is set.
            GalleryStickerListBinder(holder = holder)
        }
    }
}

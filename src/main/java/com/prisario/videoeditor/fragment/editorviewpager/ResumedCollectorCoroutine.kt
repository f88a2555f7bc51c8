/*
 * Once the fragment is resumed, launches a lifecycle-scoped emit of true into the editor view
 * model's previewState.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import kotlinx.coroutines.launch

internal suspend fun resumedCollectorCoroutine(fragment: EditPhotoFragment) {
    fragment.withResumed {
        fragment.lifecycleScope.launch { fragment.editorViewModel.previewState.emit(true) }
    }
}

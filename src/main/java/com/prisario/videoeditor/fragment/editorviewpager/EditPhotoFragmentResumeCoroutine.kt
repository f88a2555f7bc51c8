/*
 * Waits until the fragment is resumed, then launches the previewState emit in its lifecycleScope,
 * because the resumed block itself cannot suspend; run does not await that emit.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import kotlinx.coroutines.launch

class EditPhotoFragmentResumeCoroutine(
    private val fragment: EditPhotoFragment,
    private val value: Boolean,
) {
    suspend fun run() {
        fragment.lifecycle.withResumed {
            fragment.lifecycleScope.launch {
                EditPhotoFragmentEmitCoroutine(fragment, value).emitValue()
            }
        }
    }
}

/*
 * Emits the stored Boolean into the editor view model's previewState from a suspending call.
 */
package com.prisario.videoeditor.fragment.editorviewpager

class EditPhotoFragmentEmitCoroutine(
    private val fragment: EditPhotoFragment,
    private val value: Boolean,
) {
    suspend fun emitValue() {
        fragment.editorViewModel.previewState.emit(value)
    }
}

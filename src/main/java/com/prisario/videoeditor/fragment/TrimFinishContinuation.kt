/*
 * Completes a music trim: it resolves and stores the trimmed path on the IO dispatcher, notifies
 * the fragment, turns off random music for the project, publishes the item and closes the screen.
 * The item carries its new path before it is emitted.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.entity.CutMusicItem
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TrimFinishContinuation(
    private val fragment: EditMusicFragment,
    private val item: CutMusicItem,
    private val path: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO, SetTrimmedPathContinuation(item, path))
        fragment.onTrimmed()
        val repository = MediaDataRepository
        repository.randomMusic = false
        // If projectID is null, the !! throws before the item is emitted or the loading dialog is
        // dismissed.
        SharedPreferencesUtil.setRandomMusicEnabled(repository.projectID!!, false)
        fragment.editorViewModel.cutMusic.emit(item)
        fragment.baseActivity.dismissLoading()
        fragment.baseActivity.onBackPressed()
    }
}
